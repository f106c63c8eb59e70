/*
 * Declares an empty utility class with no fields or methods.
 */
package com.jalmezo.service.utils;

public class CarrierUtil {
}
