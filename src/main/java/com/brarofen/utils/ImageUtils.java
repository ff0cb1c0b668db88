package com.brarofen.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.brarofen.android.R;
import com.brarofen.global.Setting;
import com.brarofen.models.PicDetailInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Image loading over Universal-Image-Loader: display into views with memory and disk caches,
 * clearing those caches, and saving a picture to the app folder.
 */
public class ImageUtils {

	/**
	 * Called once from App.onCreate, before any image is shown.
	 */
	public static void init(Context context) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.defaultDisplayImageOptions(options)
				.build();
		ImageLoader.getInstance().init(config);
	}

	/**
	 * A null or empty url leaves the view without an image.
	 */
	public static void displayImage(String url, ImageView imageView) {
		ImageLoader.getInstance().displayImage(url, imageView);
	}

	public static void displayImage(String url, ImageView imageView,
			ImageLoadingListener listener) {
		ImageLoader.getInstance().displayImage(url, imageView, listener);
	}

	public static void cleanImageCache() {
		ImageLoader.getInstance().clearMemoryCache();
		ImageLoader.getInstance().clearDiskCache();
	}

	/**
	 * Loads the picture and writes it as JPEG to Setting.getAppPath(), named after the MD5 of its
	 * url. The dialog shows meanwhile, and a toast tells the result.
	 */
	public static void downloadFile(final Context context, final PicDetailInfo.PicInfo info,
			final ProgressDialog dialog) {
		dialog.setMessage(context.getString(R.string.image_downloading));
		dialog.show();
		ImageLoader.getInstance().loadImage(info.mPic, new SimpleImageLoadingListener() {

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				dialog.dismiss();
				File file = loadedImage == null ? null
						: new File(Setting.getAppPath(), MD5Utils.md5(imageUri) + ".jpg");
				if (file != null && saveBitmap(loadedImage, file)) {
					Toast.makeText(context, context.getString(R.string.image_download_ok,
							file.getAbsolutePath()), Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(context, R.string.image_download_failed, Toast.LENGTH_SHORT)
							.show();
				}
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				dialog.dismiss();
				Toast.makeText(context, R.string.image_download_failed, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				dialog.dismiss();
			}
		});
	}

	private static boolean saveBitmap(Bitmap bitmap, File file) {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		} catch (IOException e) {
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
