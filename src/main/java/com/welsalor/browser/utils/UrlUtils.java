package com.welsalor.browser.utils;

import android.net.Uri;
import android.util.Patterns;

public class UrlUtils {

    private static final String SEARCH_URL = "https://www.google.com/search?q=";

    /**
     * Text typed into the search box: a URL stays a URL (http:// added when it has no scheme),
     * anything else becomes a web search for it.
     */
    public static String formatUrl(String text) {
        String url = text.trim();
        if (url.matches("^[a-zA-Z][a-zA-Z0-9+.-]*://\\S+$")) {
            return url;
        }
        if (!url.contains(" ") && (Patterns.WEB_URL.matcher(url).matches() || url.matches("^[a-zA-Z0-9.-]+:\\d+(/\\S*)?$"))) {
            return "http://" + url;
        }
        return SEARCH_URL + Uri.encode(url);
    }
}
