/*
 * Generic wrapper holding a message, a typed result and a status code, each of which may be null.
 */
package com.dalriren.ixnolor.bean

data class BaseBean<T>(val msg:String?,//响应信息
                       val result : T? ,//内容主体
                       val status : Int?)//响应码
