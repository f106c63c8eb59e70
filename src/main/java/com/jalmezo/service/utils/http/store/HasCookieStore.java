/*
 * Lets an object expose the CookieStore it uses.
 */
package com.jalmezo.service.utils.http.store;

public interface HasCookieStore {

    CookieStore getCookieStore();
}
