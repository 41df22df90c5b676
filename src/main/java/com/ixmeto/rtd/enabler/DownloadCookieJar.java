/*
 * Keeps cookies for the configured download interface URL only. The latest cookies received from
 * that exact URL are stored and sent back on later requests to it, while cookies for any other URL
 * are dropped and no cookies are sent to other URLs.
 */
package com.ixmeto.rtd.enabler;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * Manages cookies for download interface.
 */
final class DownloadCookieJar implements CookieJar {

    /**
     * Null until the first save; each save replaces the whole list rather than merging into it.
     */
    private List<Cookie> savedCookies;

    private static boolean isDownloadInterface(HttpUrl url) {
        // Requires ConfigManager to be initialised before any request is made.
        URL downloadInterface = ConfigManager.getInstance().getDownloadInterfaceURL();
        // Compares full URL strings exactly, so a URL that differs only by an added query string
        // or a trailing slash does not match.
        return (downloadInterface != null) && url.toString().equals(downloadInterface.toString());
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        ConfigManager.getLogger().log(Level.FINER, "inside loadForRequest " + url);
        if (isDownloadInterface(url) && (savedCookies != null)) {
            ConfigManager.getLogger().log(Level.FINE, "Returning cookies for download interface: " + savedCookies);
            return savedCookies;
        }
        // Returns a new empty list rather than null, because OkHttp expects a non-null list from a
        // CookieJar.
        return new ArrayList<Cookie>();
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        ConfigManager.getLogger().log(Level.FINER, "inside saveFromResponse " + url);
        if (isDownloadInterface(url)) {
            ConfigManager.getLogger().log(Level.FINE, "Saving cookies for download interface: " + cookies);
            savedCookies = cookies;
        }
    }

    public DownloadCookieJar() {}
}
