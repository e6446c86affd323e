/*
 * Shows images from local file paths in ImageViews, using an ImageCache whose data listener
 * decodes each file from disk at screen size. No cache folder is set, so loading is driven
 * entirely by GET_DATA. get tags the view with its path and hands it to the cache, and the
 * callback displays the bitmap only while the tag still matches. Stale, null or failed results are
 * removed from the cache, and getRelease also drops the view's previous image before loading a new
 * one.
 */
package com.fenrilio.helper.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import cn.trinea.android.common.entity.CacheObject;
import cn.trinea.android.common.entity.FailedReason;
import cn.trinea.android.common.service.impl.ImageCache;
import cn.trinea.android.common.service.impl.ImageMemoryCache;
import cn.trinea.android.common.service.impl.PreloadDataCache;
import cn.trinea.android.common.service.impl.RemoveTypeLastUsedTimeFirst;
import cn.trinea.android.common.util.FileUtils;

import com.fenrilio.helper.sign.AppSignature;
import com.fenrilio.helper.sign.SignatureVerifier;

@AppSignature
public final class UtilAsyncSDCardBitmap {

	private final ImageCache IMAGE_CACHE = new ImageCache(1024 * 5, 10);

	/**
	 * Returns null when the file does not exist or decoding throws, so no bitmap is cached for
	 * that path.
	 */
	private final PreloadDataCache.OnGetDataListener<String, Bitmap> GET_DATA = new PreloadDataCache.OnGetDataListener<String, Bitmap>() {

		private static final long serialVersionUID = 1L;

		@Override
		public CacheObject<Bitmap> onGetData(String data) {
			if (FileUtils.isFileExist(data)) {
				try {
					// The decode targets screen[0] and screen[1] from the constructor with quality
					// 50.
					Bitmap bitmap = UtilBitmap.compressZoomQuality(data, screen[0], screen[1], 50);
					return new CacheObject<Bitmap>(bitmap);
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
			}
			return null;
		}
	};

	private final ImageMemoryCache.OnImageCallbackListener IMAGE_CALL_BACK = new ImageMemoryCache.OnImageCallbackListener() {

		@Override
		public void onGetSuccess(String imagePath, Bitmap loadedImage, View view, boolean isInCache) {
			// Unlike the other loaders, a mismatched or null result is also removed from the
			// cache. This keeps no bitmap for a view that moved on, so a later get decodes again.
			if (view == null || loadedImage == null || !view.getTag().equals(imagePath)) {
				remove(imagePath);
				return;
			}
			ImageView imageView = (ImageView) view;
			imageView.setImageBitmap(loadedImage);
			// Only freshly decoded images fade in over 1000 ms.
			if (!isInCache) {
				imageView.startAnimation(getInAlphaAnimation(1000));
			}

		}

		@Override
		public void onGetNotInCache(String imagePath, View view) {
			if (view == null) {
				return;
			}
			if (view instanceof ImageView) {
				final ImageView imageView = (ImageView) view;
				// keyId is never stored by this class's get, so this tag is set only by callers
				// using the same key; otherwise the default drawable shows.
				Integer icon = (Integer) imageView.getTag(keyId);
				if (null != icon) {
					imageView.setImageResource(icon.intValue());
				} else {
					imageView.setImageDrawable(drawable);
				}
			}
		}

		@Override
		public void onPreGet(String imagePath, View view) {

		}

		@Override
		public void onGetFailed(String imagePath, Bitmap loadedImage, View view,
				FailedReason failedReason) {
			// Removing the failed path makes a later get call GET_DATA again.
			remove(imagePath);
		}

	};

	private Drawable drawable;

	private int keyId;

	private int[] screen;

	public UtilAsyncSDCardBitmap(Context context, int keyId, int resId) {
		// On failure keyId stays 0, and screen and drawable stay null.
		if (SignatureVerifier.checkSignature(context, this)) {
			this.keyId = keyId;

			IMAGE_CACHE.setCacheFullRemoveTypeOfSecondaryCache(new RemoveTypeLastUsedTimeFirst());
			IMAGE_CACHE.setOpenWaitingQueue(true);
			IMAGE_CACHE.setOnGetDataListener(GET_DATA);
			IMAGE_CACHE.setOnImageCallbackListener(IMAGE_CALL_BACK);

			screen = UtilScreen.screenSize(context);
			drawable = context.getResources().getDrawable(resId);
		}
	}

	private AlphaAnimation getInAlphaAnimation(long duration) {
		AlphaAnimation animation = new AlphaAnimation(0, 1);
		animation.setDuration(duration);
		return animation;
	}

	// Drops the image previously bound to this view before loading the new one
	public void getRelease(String path, View view) {
		// On a view's first use its tag is null, and remove swallows any resulting exception.
		remove((String) view.getTag());
		get(path, view);
	}

	public void get(String path, View view) {
		try {
			// Unlike the other loaders, no placeholder is shown here; it appears only if the cache
			// calls onGetNotInCache.
			view.setTag(path);
			IMAGE_CACHE.get(path, view);
		} catch (Exception e) {
		}
	}

	public String getImagePath(String url) {
		String path = "";
		try {
			// Returns an empty string if the cache throws.
			path = IMAGE_CACHE.getImagePath(url);
		} catch (Exception e) {
		}
		return path;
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
