/*
 * Groups six fixed string values under post channel names; each constant is its own literal.
 */
package com.almefen.view.rebuild.constants;

public interface IPostChannel {
    String NORMAL = "normal";
    String BOARD = "board";
    String TOPIC = "topic";
    String ACTIVITY_ID = "activity_id";
    String TAG_NAME = "tagName";
    String EVENT = "event";
}
