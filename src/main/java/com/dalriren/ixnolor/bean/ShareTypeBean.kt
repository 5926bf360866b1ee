/*
 * Groups three read-only ints: an image id, a layout id and a position.
 */
package com.dalriren.ixnolor.bean

class ShareTypeBean(val img: Int, val layoutId: Int, val position : Int)
