package com.jalmezo.service.model;

/**
 * Declares an empty class with no fields or methods.
 */
public class OrganizationLatLng {
}
