package com.almefen.view.base;

/**
 * Base of the old plain screens (lottery, picture zoom, URI handler, user-centre forms): the same
 * services as NightModeActivity (DBService, UserManager, progress dialog, slide-back switches,
 * imageDownloadLocation).
 */
public class BaseActivity extends NightModeActivity {
}
