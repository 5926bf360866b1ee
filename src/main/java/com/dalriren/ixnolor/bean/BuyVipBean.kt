/*
 * Holds one nullable, mutable name; the class declares nothing else.
 */
package com.dalriren.ixnolor.bean

class BuyVipBean (var name:String?)
