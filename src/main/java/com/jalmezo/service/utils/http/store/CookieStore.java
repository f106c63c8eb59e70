/*
 * Storage contract for OkHttp cookies, keyed by URL: add a list for a URL, read them per URL or
 * all at once, and remove one cookie or all of them, each removal returning a boolean.
 */
package com.jalmezo.service.utils.http.store;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * 功能描述: Cookie存储器
 */

public interface CookieStore {

    void    add(HttpUrl uri, List<Cookie> cookie);

    List<Cookie>   get(HttpUrl uri);

    List<Cookie>   getCookies();

    boolean        remove(HttpUrl uri, Cookie cookie);

    boolean        removeAll();
}
