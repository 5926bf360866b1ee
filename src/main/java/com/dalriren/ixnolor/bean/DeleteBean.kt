/*
 * Holds a nullable uid and a nullable integer type, both read-only.
 */
package com.dalriren.ixnolor.bean

class DeleteBean(val uid: String?, val type: Int?)
