/*
 * Checks two helpers: toMD5 gives the MD5 hex of a string, for empty and non-ASCII input too, and
 * createScaledBitmap fits a bitmap to a box keeping its aspect ratio.
 */
package com.app.navarashtra

import android.graphics.Bitmap
import com.app.navarashtra.Other.createScaledBitmap
import com.app.navarashtra.Other.toMD5
import org.junit.Assert.assertEquals
import org.junit.Test

class ExtensionsTest : AppTest() {

    @Test
    fun md5IsThirtyTwoHexDigitsOfTheUtf8BytesLeadingZerosKept() {
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", "".toMD5())
        assertEquals("5dba6284fe6f4b615694a6ec08e46428", "secret123".toMD5())
        assertEquals("00ed708467c58696228905df1fba2f05", "नागपुर".toMD5())
    }

    @Test
    fun scaledBitmapFitsTheBoxKeepingItsShape() {
        fun fit(w: Int, h: Int) = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).createScaledBitmap(400F, 400F)
            .let { listOf(it.width, it.height) }
        assertEquals(listOf(400, 200), fit(2000, 1000))
        assertEquals(listOf(200, 400), fit(1000, 2000))
        // A 100 by 25 image is enlarged: the longer side becomes 400 and the other 100, keeping
        // 4:1.
        assertEquals(listOf(400, 100), fit(100, 25))
        assertEquals(listOf(400, 400), fit(800, 800))
    }
}
