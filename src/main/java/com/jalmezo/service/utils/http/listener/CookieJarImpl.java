/*
 * Adapts a CookieStore to OkHttp's CookieJar. Cookies from responses go to the store's add, and
 * cookies for a request come from the store's get. getCookieStore exposes the same store so
 * callers can inspect or clear it.
 */
package com.jalmezo.service.utils.http.listener;

import com.jalmezo.service.utils.http.store.CookieStore;
import com.jalmezo.service.utils.http.store.HasCookieStore;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * 功能描述: OkHttp的CookieJar，Cookie的读写交给CookieStore
 */
public class CookieJarImpl implements CookieJar, HasCookieStore {

    private final CookieStore cookieStore;

    public CookieJarImpl(CookieStore cookieStore) {
        this.cookieStore = cookieStore;
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        cookieStore.add(url, cookies);
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        return cookieStore.get(url);
    }

    @Override
    public CookieStore getCookieStore() {
        return cookieStore;
    }
}
