/*
 * Empty class that declares no fields, constructors or methods.
 */
package com.jalmezo.service.model.orderfinish;

public class BindVipCard {

}
