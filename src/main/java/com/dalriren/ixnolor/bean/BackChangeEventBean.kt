/*
 * Empty class with no members, so an instance carries nothing beyond its type.
 */
package com.dalriren.ixnolor.bean

class BackChangeEventBean
