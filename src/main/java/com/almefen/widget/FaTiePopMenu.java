package com.almefen.widget;

/** The post-type menu of the main screen (its items are FaTiePopMenuItem). */
public class FaTiePopMenu {
}
