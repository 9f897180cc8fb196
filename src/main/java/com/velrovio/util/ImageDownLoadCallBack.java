/*
 * Receives the result of a download: success as a file, success as a bitmap, or failure.
 */
package com.velrovio.util;

import android.graphics.Bitmap;

import java.io.File;

/**
 * 文件图片下载回调方法
 */
public interface ImageDownLoadCallBack{
	public void onDownLoadSuccess(File file);

	public void onDownLoadSuccess(Bitmap bitmap);

	public void onDownLoadFailed();
}
