/*
 * Loads remote images into ImageViews through an ImageSDCardCache kept in a folder on external
 * storage. The constructor configures the cache and placeholder only when SignatureVerifier
 * passes. get tags the view with its URL, shows a placeholder, and then asks the cache. When the
 * cache calls back with success, the file is decoded at screen size and shown only if the view
 * still carries that URL. Failed URLs are removed from the cache, and saveDataToDb and initData
 * share the folder name as their key.
 */
package com.fenrilio.helper.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import cn.trinea.android.common.entity.FailedReason;
import cn.trinea.android.common.service.impl.FileNameRuleImageUrl;
import cn.trinea.android.common.service.impl.ImageSDCardCache;
import cn.trinea.android.common.service.impl.RemoveTypeLastUsedTimeFirst;

import com.fenrilio.helper.sign.AppSignature;
import com.fenrilio.helper.sign.SignatureVerifier;

import java.io.File;

@AppSignature
public final class UtilAsyncBitmap {

	/**
	 * 1024 * 5 = 5120 and 10 are passed unchanged to the cache constructor.
	 */
	private ImageSDCardCache IMAGE_SD_CACHE = new ImageSDCardCache(1024 * 5, 10);

	private ImageSDCardCache.OnImageSDCallbackListener IMAGE_CALL_BACK = new ImageSDCardCache.OnImageSDCallbackListener() {

		private static final long serialVersionUID = 1L;

		@Override
		public void onGetSuccess(String imageUrl, String imagePath, View view, boolean isInCache) {
			// A recycled view may have been rebound to another URL since the request, so a result
			// whose URL differs from the view's current tag is dropped.
			if (view == null || !view.getTag().equals(imageUrl)) {
				return;
			}

			try {
				// The file is decoded against screen[0] and screen[1] from UtilScreen.screenSize
				// with quality 50. A decode error or a non-ImageView view is only logged, so the
				// placeholder stays.
				Bitmap bitmap = UtilBitmap.compressZoomQuality(imagePath, screen[0], screen[1], 50);
				ImageView imageView = (ImageView) view;
				imageView.setImageBitmap(bitmap);
				// Only fresh downloads fade in over 1000 ms; images already cached appear at once.
				if (!isInCache) {
					imageView.startAnimation(getInAlphaAnimation(1000));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onGetNotInCache(String imageUrl, View view) {
			if (view == null) {
				return;
			}

			if (view instanceof ImageView) {
				final ImageView imageView = (ImageView) view;
				// The placeholder set by get(url, view, resId) takes priority over the default
				// drawable given to the constructor.
				Integer icon = (Integer) imageView.getTag(keyId);
				if (null != icon) {
					imageView.setImageResource(icon.intValue());
				} else {
					imageView.setImageDrawable(drawable);
				}
			}

		}

		@Override
		public void onPreGet(String imageUrl, View view) {

		}

		@Override
		public void onGetFailed(String imageUrl, String imagePath, View view,
				FailedReason failedReason) {
			// Removing the failed URL means a later get for it starts again instead of reusing the
			// failed entry.
			remove(imageUrl);
		}

	};

	/**
	 * View.setTag(int, Object) rejects keys that are not app resource ids, so this must be one.
	 */
	private int keyId;

	private Drawable drawable;

	private int[] screen;

	/**
	 * The folder name is reused as the key for initData and saveDataToDb.
	 */
	private String cache;

	public UtilAsyncBitmap(Context context, String folder, int keyId, int resId) {
		// If the check fails nothing is configured: keyId stays 0, and screen and drawable stay
		// null.
		if (SignatureVerifier.checkSignature(context, this)) {
			this.keyId = keyId;
			this.screen = UtilScreen.screenSize(context);

			// No separator is inserted, so folder is appended directly to whatever getSDCardPath
			// returns.
			String cacheFolder = UtilSDCard.getSDCardPath() + folder;
			UtilFile.createPathFile(cacheFolder + File.separator);
			// A .nomedia file keeps Android's media scanner from indexing cached images.
			UtilFile.createPathFile(cacheFolder + File.separator + ".nomedia");

			this.cache = folder;
			IMAGE_SD_CACHE.initData(context, folder);
			IMAGE_SD_CACHE.setContext(context);
			IMAGE_SD_CACHE.setCacheFolder(cacheFolder);
			IMAGE_SD_CACHE.setOnImageSDCallbackListener(IMAGE_CALL_BACK);
			IMAGE_SD_CACHE.setCacheFullRemoveType(new RemoveTypeLastUsedTimeFirst());
			IMAGE_SD_CACHE.setFileNameRule(new FileNameRuleImageUrl());
			// 60000 * 10 = 600000 ms, a ten-minute read timeout.
			IMAGE_SD_CACHE.setHttpReadTimeOut(60000 * 10);
			IMAGE_SD_CACHE.setOpenWaitingQueue(true);
			IMAGE_SD_CACHE.setValidTime(-1L);
			drawable = context.getResources().getDrawable(resId);
		}
	}

	private AlphaAnimation getInAlphaAnimation(long duration) {
		AlphaAnimation animation = new AlphaAnimation(0, 1);
		animation.setDuration(duration);
		return animation;
	}

	public void get(String url, View view, int resId) {
		try {
			// Exceptions such as a null view or an invalid keyId are swallowed, so nothing loads
			// and the caller is not told.
			view.setTag(keyId, Integer.valueOf(resId));
			get(url, view);
		} catch (Exception e) {
		}
	}

	public void get(String url, View view) {
		try {
			// The tag must be set before the request so onGetSuccess can match it. The placeholder
			// is shown first so the view is never blank while waiting.
			view.setTag(url);
			IMAGE_CALL_BACK.onGetNotInCache(null, view);
			IMAGE_SD_CACHE.get(url, view);
		} catch (Exception e) {
		}
	}

	public String getImagePath(String url) {
		String path = "";
		try {
			path = IMAGE_SD_CACHE.getImagePath(url);
		} catch (Exception e) {
		}
		return path;
	}

	public void saveDataToDb(Context context) {
		try {
			IMAGE_SD_CACHE.saveDataToDb(context, cache);
		} catch (Exception e) {
		}
	}

	public void remove(String url) {
		try {
			IMAGE_SD_CACHE.remove(url);
		} catch (Exception e) {
		}
	}

	public void clear() {
		try {
			IMAGE_SD_CACHE.clear();
		} catch (Exception e) {
		}
	}

}
