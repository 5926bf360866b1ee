/*
 * Mutable pair holding one BookBean and an ArrayList of HomeBean, both non-null and reassignable.
 */
package com.dalriren.ixnolor.bean

class SqliteSaveBean(var bookBean: BookBean,var CDList: ArrayList<HomeBean>)
