package com.almefen.view.base;

/**
 * Base of the old fragment hosts (progress dialog, DBService, image downloader, slide back) from
 * BaseFragmentActivity.
 */
public class NightModeFragmentActivity extends BaseFragmentActivity {
}
