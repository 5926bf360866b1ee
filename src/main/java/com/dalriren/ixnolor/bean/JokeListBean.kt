/*
 * One joke entry with its addtime, content text and url, each nullable and mutable.
 */
package com.dalriren.ixnolor.bean

data class JokeListBean(
        var addtime: String?,
        var content: String?,
        var url: String?
)
