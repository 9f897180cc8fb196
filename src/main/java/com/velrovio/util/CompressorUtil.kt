/*
 * Shrinks an image file into a small JPEG thumbnail in the background and hands the result to a
 * callback on the main thread. If compression throws, the callback gets the original file.
 */
package com.velrovio.util

import android.graphics.Bitmap

import com.velrovio.exs.IConsumer
import com.velrovio.sunmi.BitmapUtils

import id.zelory.compressor.Compressor
import id.zelory.compressor.constraint.format
import id.zelory.compressor.constraint.resolution
import id.zelory.compressor.constraint.size

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object CompressorUtil {
    /**
     * @param compressFile 当前待压缩文件
     */
    @JvmStatic
    fun compress(compressFile: File, callback: IConsumer<File>) {
        val bitmapBounds = BitmapUtils.getBitmapBounds(compressFile)
        // Each side is scaled to 30%, so a 1000x800 image targets 300x240.
        val newWidth: Int = (bitmapBounds.width() * 0.3f).toInt()
        val newHeight: Int = (bitmapBounds.height() * 0.3f).toInt()
        F.out("CompressorUtil.compressV2 oldWidth=" + bitmapBounds.width() + ",oldHeight=" + bitmapBounds.height() + ",newWidth=" + newWidth + ",newHeight=" + newHeight)
        // The coroutine starts on Main, but the Compressor call moves its work onto the IO
        // dispatcher.
        GlobalScope.launch(Dispatchers.Main) {
            val compressedImageFile: File = try {
                Compressor.compress(FuckCommonUtils.getContext(), compressFile, Dispatchers.IO) {
                format(Bitmap.CompressFormat.JPEG)
                resolution(newWidth, newHeight)//压缩成一个缩略图
                // Compressor keeps lowering quality by 30 per pass, for up to 30 passes, until the
                // file is at most 102400 bytes.
                size(102400, 30, 30)
                }
            } catch (e: Exception) {
                // Falling back to the input means the callback is still called.
                F.out("CompressorUtil.compressV2 failed, using original file: " + e)
                compressFile
            }
            // Logs the output's size and bounds, then calls the callback on the main thread.
            withContext(Dispatchers.Main) {
                val bitmapBounds1 = BitmapUtils.getBitmapBounds(compressedImageFile)
                F.out("CompressorUtil.compressV2 compressedImageFile=" + compressedImageFile.absolutePath + ",size=" + compressedImageFile.length() / 1024f + "kb,genWidth=" + bitmapBounds1.width() + ",genHeight=" + bitmapBounds1.height())
                callback.accept(compressedImageFile)
            }
        }
    }

    private fun size(compressFile: File): String {
        return (compressFile.length() / 1024f).toString() + "/KB"
    }
}
