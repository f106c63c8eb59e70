/*
 * Declares an empty class with no fields or methods.
 */
package com.jalmezo.service.model;

public class ContactBean {
}
