package com.almefen.view.base;

/**
 * Base of the tab host MainTabActivity, from BaseTabActivity.
 */
public abstract class NightModeTabActivity extends BaseTabActivity {
}
