/*
 * Declares an empty class with no fields or methods, so an instance carries nothing but its type.
 */
package com.jalmezo.service.model.event;

public class ChangeUserEvent {
}
