@file:JvmName("SplashActivityKt")

package com.app.navarashtra.Activities

/**
 * Splash delay in milliseconds: 3000 = 3 s, passed to postDelayed as a Long.
 */
const val SPLASH_TIME_OUT = 3000
