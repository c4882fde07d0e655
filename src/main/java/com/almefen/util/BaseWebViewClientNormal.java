package com.almefen.util;

/** The plain page client the zixun content page names; BaseWebViewClient does the job. */
public class BaseWebViewClientNormal extends BaseWebViewClient {
}
