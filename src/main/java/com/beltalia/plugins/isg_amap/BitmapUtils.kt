package com.beltalia.plugins.isg_amap

import android.graphics.Bitmap
import android.graphics.BitmapFactory

/**
 * The bitmap decoded from a local image file, or null when the file is missing or is no image.
 */
fun getBitmapFromLocalPath(path: String): Bitmap? = BitmapFactory.decodeFile(path)
