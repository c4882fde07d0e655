/*
 * Adds no members; all behaviour comes from NightModeTabActivity.
 */
package com.almefen.view.rebuild.base;

import com.almefen.view.base.NightModeTabActivity;

public class HMBaseTabActivity extends NightModeTabActivity {
}
