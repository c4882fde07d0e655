package com.almefen.view.weexview;

/**
 * The Weex page shown as the "me" tab of the main tabs (MainTabActivity.addTabUser). It is a
 * WeexActivity: the page address comes in the "URL" extra, and without one the error view shows.
 */
public class WeexActivity_Main extends WeexActivity {
}
