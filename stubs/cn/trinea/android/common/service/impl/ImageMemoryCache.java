// Stand-in for ImageMemoryCache of trinea's android-common (cn.trinea.android.common), which no
// registry serves: bitmaps by URL in memory, handed to a view through the callback listener.
package cn.trinea.android.common.service.impl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import java.io.InputStream;
import java.io.Serializable;
import java.net.URL;

import cn.trinea.android.common.entity.CacheObject;
import cn.trinea.android.common.entity.FailedReason;

public class ImageMemoryCache extends PreloadDataCache<String, Bitmap> {

    public interface OnImageCallbackListener extends Serializable {
        void onPreGet(String imageUrl, View view);

        void onGetNotInCache(String imageUrl, View view);

        void onGetSuccess(String imageUrl, Bitmap loadedImage, View view, boolean isInCache);

        void onGetFailed(String imageUrl, Bitmap loadedImage, View view, FailedReason failedReason);
    }

    private OnImageCallbackListener listener;

    public ImageMemoryCache(int maxSize, int threadPoolSize) {
        super(maxSize, threadPoolSize);
    }

    public void setOnImageCallbackListener(OnImageCallbackListener listener) {
        this.listener = listener;
    }

    /**
     * Hands the image for the view to the listener, at once when cached (true), else once loaded
     * (false). With no listener set there is no one to take it, and nothing is loaded.
     */
    public boolean get(String imageUrl, View view) {
        if (listener == null) return false;
        listener.onPreGet(imageUrl, view);
        CacheObject<Bitmap> cached = getFromCache(imageUrl);
        if (cached != null) {
            listener.onGetSuccess(imageUrl, cached.getData(), view, true);
            return true;
        }
        listener.onGetNotInCache(imageUrl, view);
        loadAsync(imageUrl, view);
        return false;
    }

    // From the data listener when one is set, else downloaded from the URL.
    @Override
    CacheObject<Bitmap> loadData(String imageUrl) throws Exception {
        if (onGetDataListener != null) return super.loadData(imageUrl);
        InputStream in = new URL(imageUrl).openStream();
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            return bitmap == null ? null : new CacheObject<Bitmap>(bitmap);
        } finally {
            in.close();
        }
    }

    @Override
    void onLoaded(String imageUrl, CacheObject<Bitmap> value, View view, Throwable error) {
        if (value != null && value.getData() != null) {
            listener.onGetSuccess(imageUrl, value.getData(), view, false);
        } else {
            listener.onGetFailed(imageUrl, null, view, new FailedReason(error));
        }
    }
}
