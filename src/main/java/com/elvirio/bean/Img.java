package com.elvirio.bean;

import com.elvirio.util.NotProguard;

/**
 * One image of a native ad.
 */
@NotProguard
public class Img {
    private String url;

    public String getUrl() {
        return url;
    }
}
