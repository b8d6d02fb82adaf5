package com.lanvifen.base;

/**
 * Web page outside the site: the url is loaded as given, without user parameters or share.
 */
public class EXBaseWebView extends BaseWebView {

    @Override
    protected String getLoadUrl(String url) {
        return url;
    }

    @Override
    protected boolean isShare() {
        return false;
    }
}
