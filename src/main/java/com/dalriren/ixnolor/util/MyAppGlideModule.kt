/*
 * Registers the app's Glide module, with manifest scanning for older Glide modules turned off.
 */
package com.dalriren.ixnolor.util

import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule

@GlideModule
class MyAppGlideModule : AppGlideModule() {
    override fun isManifestParsingEnabled(): Boolean {
        return false
    }
}
