/*
 * Keeps cookies in an in-memory map mirrored to a private SharedPreferences file, so they survive
 * a restart. Each cookie sits under the same name|domain|path key in both places. The constructor
 * reloads every stored entry. add writes or deletes entries in one commit, and getCookies, which
 * get also uses, drops expired cookies from both the map and the file as it reads. The public
 * methods are synchronized on the store.
 */
package com.jalmezo.service.utils.http.store;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * 功能描述: 持久化的Cookie存储器，Cookie保存在SharedPreferences中，应用重启后仍然有效
 */
public class PersistentCookieStore implements CookieStore {

    private static final String COOKIE_PREFS = "CookiePrefsFile";

    private final SharedPreferences cookiePrefs;
    /**
     * Keyed by name|domain|path, the identity of a cookie; a new cookie with the same key replaces
     * the old one.
     */
    private final Map<String, Cookie> cookies = new HashMap<>();

    public PersistentCookieStore(Context context) {
        cookiePrefs = context.getSharedPreferences(COOKIE_PREFS, Context.MODE_PRIVATE);
        // Every stored value is decoded. Entries that fail to decode are left out of the map but
        // stay in the file. Expired cookies loaded here are pruned at the next getCookies call.
        for (Map.Entry<String, ?> entry : cookiePrefs.getAll().entrySet()) {
            Cookie cookie = decodeCookie(String.valueOf(entry.getValue()));
            if (cookie != null) {
                cookies.put(entry.getKey(), cookie);
            }
        }
    }

    @Override
    public synchronized void add(HttpUrl uri, List<Cookie> cookie) {
        SharedPreferences.Editor editor = cookiePrefs.edit();
        for (Cookie c : cookie) {
            // Example: a cookie named sid for domain example.com with path / gets the key
            // "sid|example.com|/". A later cookie with the same key overwrites it.
            String key = getCookieKey(c);
            // An expired cookie from the server deletes the stored one
            if (isExpired(c)) {
                cookies.remove(key);
                editor.remove(key);
            } else {
                cookies.put(key, c);
                editor.putString(key, encodeCookie(c));
            }
        }
        // One synchronous commit covers the whole batch, so the file matches the map when add
        // returns.
        editor.commit();
    }

    @Override
    public synchronized List<Cookie> get(HttpUrl uri) {
        List<Cookie> result = new ArrayList<>();
        // Reads through getCookies so expired cookies are pruned before matching. Cookie.matches
        // then checks the domain, path and secure flag against the URL.
        for (Cookie c : getCookies()) {
            if (c.matches(uri)) {
                result.add(c);
            }
        }
        return result;
    }

    @Override
    public synchronized List<Cookie> getCookies() {
        List<Cookie> result = new ArrayList<>();
        Iterator<Map.Entry<String, Cookie>> it = cookies.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Cookie> entry = it.next();
            if (isExpired(entry.getValue())) {
                it.remove();
                // Each expired cookie commits its own removal while the iteration continues.
                cookiePrefs.edit().remove(entry.getKey()).commit();
            } else {
                result.add(entry.getValue());
            }
        }
        return result;
    }

    @Override
    public synchronized boolean remove(HttpUrl uri, Cookie cookie) {
        String key = getCookieKey(cookie);
        if (cookies.remove(key) == null) {
            return false;
        }
        cookiePrefs.edit().remove(key).commit();
        return true;
    }

    @Override
    public synchronized boolean removeAll() {
        cookies.clear();
        return cookiePrefs.edit().clear().commit();
    }

    private String getCookieKey(Cookie cookie) {
        return cookie.name() + "|" + cookie.domain() + "|" + cookie.path();
    }

    private boolean isExpired(Cookie cookie) {
        // Compares against wall-clock milliseconds, so changing the device clock changes which
        // cookies count as expired.
        return cookie.expiresAt() < System.currentTimeMillis();
    }

    private String encodeCookie(Cookie cookie) {
        // Example: a cookie for example.com is stored as "example.com", a tab, then the cookie's
        // Set-Cookie text.
        return cookie.domain() + "\t" + cookie.toString();
    }

    /**
     * The stored text is the cookie's domain, a tab, then its Set-Cookie form; it is parsed again
     * against that domain, so host-only cookies keep their host.
     */
    private Cookie decodeCookie(String cookieString) {
        int tab = cookieString.indexOf('\t');
        // tab > 0 rejects text with no tab (-1) and an empty domain (0). A domain that HttpUrl
        // cannot parse also yields null, and that cookie is dropped.
        HttpUrl url = tab > 0 ? HttpUrl.parse("http://" + cookieString.substring(0, tab) + "/") : null;
        return url == null ? null : Cookie.parse(url, cookieString.substring(tab + 1));
    }
}
