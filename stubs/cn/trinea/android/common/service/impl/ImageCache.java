// Stand-in for ImageCache of trinea's android-common (cn.trinea.android.common), which no registry
// serves: the memory cache of ImageMemoryCache over an ImageSDCardCache of the downloaded files.
package cn.trinea.android.common.service.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.Comparator;

import cn.trinea.android.common.entity.CacheObject;

public class ImageCache extends ImageMemoryCache {
    private final ImageSDCardCache secondaryCache;

    public ImageCache(int maxSize, int threadPoolSize) {
        super(maxSize, threadPoolSize);
        secondaryCache = new ImageSDCardCache(maxSize, 1);
    }

    public void initData(Context context, String tag) {
        secondaryCache.initData(context, tag);
    }

    public void saveDataToDb(Context context, String tag) {
        secondaryCache.saveDataToDb(context, tag);
    }

    public void setContext(Context context) {
        secondaryCache.setContext(context);
    }

    public void setCacheFolder(String cacheFolder) {
        secondaryCache.setCacheFolder(cacheFolder);
    }

    public void setCacheFullRemoveTypeOfSecondaryCache(Comparator<CacheObject<?>> removeType) {
        secondaryCache.setCacheFullRemoveType(removeType);
    }

    // The image's file on the SD card, or null
    public String getImagePath(String imageUrl) {
        return secondaryCache.getImagePath(imageUrl);
    }

    @Override
    public synchronized void clear() {
        super.clear();
        secondaryCache.clear();
    }

    // Without a data listener, through the file cache when it has a folder.
    @Override
    CacheObject<Bitmap> loadData(String imageUrl) throws Exception {
        if (onGetDataListener != null || !secondaryCache.hasCacheFolder()) return super.loadData(imageUrl);
        Bitmap bitmap = BitmapFactory.decodeFile(secondaryCache.fetch(imageUrl));
        return bitmap == null ? null : new CacheObject<Bitmap>(bitmap);
    }
}
