/*
 * Loads images by URL into ImageViews through a Trinea ImageCache, whose callback delivers a
 * decoded Bitmap rather than a file path. Because of that, no resizing happens here, unlike
 * UtilAsyncBitmap. Setup runs only when SignatureVerifier passes and stores files under a folder
 * on external storage. Each get tags the view with its URL, shows a placeholder and requests the
 * image. Results are shown only while the tag still matches, and failures are removed from the
 * cache.
 */
package com.fenrilio.helper.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import cn.trinea.android.common.entity.FailedReason;
import cn.trinea.android.common.service.impl.ImageCache;
import cn.trinea.android.common.service.impl.ImageMemoryCache;
import cn.trinea.android.common.service.impl.RemoveTypeLastUsedTimeFirst;

import com.fenrilio.helper.sign.AppSignature;
import com.fenrilio.helper.sign.SignatureVerifier;

import java.io.File;

@AppSignature
public final class UtilAsyncListBitmap {

	private final ImageCache IMAGE_CACHE = new ImageCache(1024 * 5, 10);

	private final ImageMemoryCache.OnImageCallbackListener IMAGE_CALL_BACK = new ImageMemoryCache.OnImageCallbackListener() {

		@Override
		public void onGetSuccess(String imageUrl, Bitmap loadedImage, View view, boolean isInCache) {
			// A null bitmap or a view rebound to another URL is ignored, so stale results never
			// overwrite a recycled row.
			if (view == null || loadedImage == null || !view.getTag().equals(imageUrl)) {
				return;
			}

			ImageView imageView = (ImageView) view;
			imageView.setImageBitmap(loadedImage);

			// Only images that were not already cached fade in over 1000 ms.
			if (!isInCache) {
				imageView.startAnimation(getInAlphaAnimation(1000));
			}

		}

		@Override
		public void onGetNotInCache(String imageUrl, View view) {
			if (view == null) {
				return;
			}

			if (view instanceof ImageView) {
				final ImageView imageView = (ImageView) view;
				// A per-view placeholder resource stored under keyId wins over the constructor's
				// default drawable.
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
		public void onGetFailed(String imageUrl, Bitmap loadedImage, View view,
				FailedReason failedReason) {
			// Dropping the failed URL lets a later get retry it.
			remove(imageUrl);
		}

	};

	private int keyId;

	private Drawable drawable;

	private String cache;

	public UtilAsyncListBitmap(Context context, String folder, int keyId, int resId) {
		// Nothing is configured when verification fails, so keyId stays 0 and drawable stays null.
		if (SignatureVerifier.checkSignature(context, this)) {
			this.keyId = keyId;

			String cacheFolder = UtilSDCard.getSDCardPath() + folder;
			UtilFile.createPathFile(cacheFolder + File.separator);
			UtilFile.createPathFile(cacheFolder + File.separator + ".nomedia");

			this.cache = folder;
			IMAGE_CACHE.initData(context, folder);
			IMAGE_CACHE.setContext(context);
			IMAGE_CACHE.setCacheFolder(cacheFolder);
			// The last-used-time removal rule applies only to the cache's secondary level.
			IMAGE_CACHE.setCacheFullRemoveTypeOfSecondaryCache(new RemoveTypeLastUsedTimeFirst());
			IMAGE_CACHE.setOpenWaitingQueue(true);
			IMAGE_CACHE.setOnImageCallbackListener(IMAGE_CALL_BACK);
			drawable = context.getResources().getDrawable(resId);
		}
	}

	private AlphaAnimation getInAlphaAnimation(long duration) {
		AlphaAnimation animation = new AlphaAnimation(0, 1);
		animation.setDuration(duration);
		return animation;
	}

	public void get(String url, View view, int resId) {
		// This overload has no try, so a null view or an invalid keyId throws to the caller.
		view.setTag(keyId, Integer.valueOf(resId));
		get(url, view);
	}

	public void get(String url, View view) {
		try {
			view.setTag(url);
			// The URL argument is unused by the callback; only the view matters for choosing the
			// placeholder.
			IMAGE_CALL_BACK.onGetNotInCache("", view);
			// The tag set above is what onGetSuccess compares against when this request completes.
			IMAGE_CACHE.get(url, view);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getImagePath(String url) {
		String path = "";
		try {
			path = IMAGE_CACHE.getImagePath(url);
		} catch (Exception e) {
		}
		return path;
	}

	public void saveDataToDb(Context context) {
		try {
			IMAGE_CACHE.saveDataToDb(context, cache);
		} catch (Exception e) {
		}
	}

	public void remove(String url) {
		try {
			IMAGE_CACHE.remove(url);
		} catch (Exception e) {
		}
	}

	public void clear() {
		try {
			IMAGE_CACHE.clear();
		} catch (Exception e) {
		}
	}

}
