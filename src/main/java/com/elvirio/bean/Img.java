package com.elvirio.bean;

import com.elvirio.util.NotProguard;

/**
 * One image of a native ad.
 */
@NotProguard
public class Img {
    private final String url;

    public Img(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
