package com.almefen.util;

/** The web view client of the DSBridge pages; same rules as BaseWebViewClient. */
public class BaseWebViewClientDWebView extends BaseWebViewClient {
}
