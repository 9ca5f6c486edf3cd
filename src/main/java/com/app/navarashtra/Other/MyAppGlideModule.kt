/*
 * Declares the app's Glide module with no custom configuration.
 */
package com.app.navarashtra.Other

import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule

@GlideModule
class MyAppGlideModule : AppGlideModule()
