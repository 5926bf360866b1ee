/*
 * Empty class with no fields or methods; its instances carry no data.
 */
package com.dalriren.ixnolor.bean;

public class UpdateHomeBeanEvent {
}
