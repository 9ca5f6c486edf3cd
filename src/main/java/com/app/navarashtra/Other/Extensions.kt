/*
 * Standalone helpers for toasts, bitmap fitting, file sizes, colours, MD5 hex strings and touch
 * blocking. Only the two window helpers relate: they must be used as a disable and enable pair.
 */
package com.app.navarashtra.Other

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.util.Log
import android.view.Window
import android.view.WindowManager
import android.widget.Toast

import java.io.File
import java.io.FileInputStream
import java.math.BigInteger
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

fun String.makeToast(context: Context, time: Int = Toast.LENGTH_SHORT) {
    Toast.makeText(context, this, time).show()
}

/**
 * Always shows the same fixed English message, whatever caused the failure.
 */
fun somethingWentWrongToast(context: Context, time: Int = Toast.LENGTH_SHORT) {
    Toast.makeText(context, "Something went wrong. Please try again....", time).show()
}

fun networkErrorToast(context: Context, time: Int = Toast.LENGTH_SHORT) {
    Toast.makeText(context, "Network Error", time).show()
}
// Fits the bitmap inside dstWidth x dstHeight, keeping its aspect ratio
fun Bitmap.createScaledBitmap(
    dstWidth: Float,
    dstHeight: Float
): Bitmap {
    // Dividing by the larger ratio fits the tighter side. For example, 400x200 into 100x100 gives
    // ratios 4 and 2, so the result is 100x50. Smaller bitmaps are scaled up.
    val widthRatio = width / dstWidth
    val heightRatio = height / dstHeight
    val ratio = if (widthRatio > heightRatio) widthRatio else heightRatio
    val scaledWidth = (width / ratio).toInt()
    val scaledHeight = (height / ratio).toInt()
    return Bitmap.createScaledBitmap(this, scaledWidth, scaledHeight, false)
}

val Uri.fileSize: Long
    get() {
        return try {
            // A Uri without a path throws here and yields 0. The whole file is read into memory
            // just to count its bytes, so 0 means missing, unreadable or empty.
            val file = File(this.path!!)
            val fileInputStream = FileInputStream(file)
            val byteArr = fileInputStream.use { it.readBytes() }
            return byteArr.size.toLong()
        } catch (e: Exception) {
            0
        }
    }

fun Context.getSupportColor(resId: Int):Int{
    // Context.getColor exists only from API 23, and older devices use the deprecated Resources
    // call.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        this.getColor(resId)
    } else {
        @Suppress("DEPRECATION")
        this.resources.getColor(
            resId
        )
    }
}

fun String.toMD5() : String?{
    try {
        // Create MD5 Hash
        val digest = MessageDigest.getInstance("MD5")
        // Kotlin's toByteArray defaults to UTF-8, so the hash depends on that encoding.
        val bytes = this.toByteArray()
        digest.update(bytes,0,bytes.size)
        val messageDigest = digest.digest()

        // Create Hex String, 32 digits with its leading zeros
        val hexString = BigInteger(1,messageDigest).toString(16).padStart(32, '0')
        return hexString
    } catch (e: NoSuchAlgorithmException) {
        Log.e("String", "toMD5: ${e.message}Reason: ${e.cause}")

    }
    // Null is reached only when MD5 is unavailable.
    return null
}

fun Window.disableUserInteraction(){
    // Blocks all touches on the window until enableUserInteraction clears the flag, so every
    // disable needs a matching enable.
    setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
}

fun Window.enableUserInteraction(){
    clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
}
