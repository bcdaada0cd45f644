/*
 * Writes a bitmap as a JPEG into a "cnm" folder at the external storage root, asks the media
 * scanner to index it, and reports success as a boolean; separately estimates a drawable's decoded
 * memory from its pixel dimensions.
 */
package io.dcloud.H52F0AEB7.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import io.dcloud.H52F0AEB7.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImgUtils {

	public static boolean saveImageToGallery(Context context, Bitmap bmp) {

		// 首先保存图片
		String storePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "cnm";
		File appDir = new File(storePath);
		if (!appDir.exists()) {
			appDir.mkdir();
		}
		// The millisecond timestamp names each file, so successive saves normally produce new
		// files.
		String fileName = System.currentTimeMillis() + ".jpg";
		File file = new File(appDir, fileName);

		FileOutputStream fos;
		boolean isSuccess = false;
		try {
			fos = new FileOutputStream(file);
			// 通过io流的方式来压缩保存图片
			isSuccess = bmp.compress(Bitmap.CompressFormat.JPEG, 60, fos);
			fos.flush();
			fos.close();

			// 保存图片后发送广播通知更新数据库
			Uri uri = Uri.fromFile(file);
			context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
		} catch (IOException e) {
			e.printStackTrace();
			// An exception here skips the media-scan broadcast.
			return false;
		}
		if (isSuccess) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * 根据资源图片的宽高估算占用内存大小
	 */
	public static int getBitmapMemorySize(Activity act) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		BitmapFactory.decodeResource(act.getResources(), R.drawable.newplc_circlr_mp, options);
		// Allows 4 per pixel (ARGB_8888), so a 100×50 image gives 20000.
		return options.outHeight * options.outWidth * 4;
	}
}
