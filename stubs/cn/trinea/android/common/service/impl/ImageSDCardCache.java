// Stand-in for ImageSDCardCache of trinea's android-common (cn.trinea.android.common), which no
// registry serves: images downloaded into files of a cache folder, by URL, handed to a view as the
// file's path through the callback listener. The index of files is kept in SharedPreferences.
package cn.trinea.android.common.service.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;

import cn.trinea.android.common.entity.CacheObject;
import cn.trinea.android.common.entity.FailedReason;

public class ImageSDCardCache extends PreloadDataCache<String, String> {

    public interface OnImageSDCallbackListener extends Serializable {
        void onPreGet(String imageUrl, View view);

        void onGetNotInCache(String imageUrl, View view);

        void onGetSuccess(String imageUrl, String imagePath, View view, boolean isInCache);

        void onGetFailed(String imageUrl, String imagePath, View view, FailedReason failedReason);
    }

    private OnImageSDCallbackListener listener;
    private Context context;
    private String cacheFolder;
    private FileNameRuleImageUrl fileNameRule = new FileNameRuleImageUrl();
    private int httpReadTimeOut = -1;

    public ImageSDCardCache(int maxSize, int threadPoolSize) {
        super(maxSize, threadPoolSize);
    }

    public void setOnImageSDCallbackListener(OnImageSDCallbackListener listener) {
        this.listener = listener;
    }

    // Without a cache folder the files go to the context's cache folder.
    public void setContext(Context context) {
        this.context = context;
    }

    public void setCacheFolder(String cacheFolder) {
        this.cacheFolder = cacheFolder;
    }

    public void setFileNameRule(FileNameRuleImageUrl fileNameRule) {
        this.fileNameRule = fileNameRule;
    }

    // Milliseconds; 0 or below waits for ever.
    public void setHttpReadTimeOut(int httpReadTimeOut) {
        this.httpReadTimeOut = httpReadTimeOut;
    }

    /**
     * Reads the index saved under this tag; entries whose file is gone are left out.
     */
    public void initData(Context context, String tag) {
        for (Map.Entry<String, ?> entry : index(context, tag).getAll().entrySet()) {
            String path = String.valueOf(entry.getValue());
            if (new File(path).isFile()) put(entry.getKey(), new CacheObject<String>(path));
        }
    }

    public void saveDataToDb(Context context, String tag) {
        SharedPreferences.Editor editor = index(context, tag).edit().clear();
        for (Map.Entry<String, CacheObject<String>> entry : entries().entrySet()) {
            editor.putString(entry.getKey(), entry.getValue().getData());
        }
        editor.commit();
    }

    private static SharedPreferences index(Context context, String tag) {
        return context.getSharedPreferences("image_sd_cache" + tag.replaceAll("\\W", "_"), Context.MODE_PRIVATE);
    }

    /**
     * Hands the image's file for the view to the listener, at once when cached (true), else once
     * downloaded (false). With no listener set there is no one to take it, and nothing is loaded.
     */
    public boolean get(String imageUrl, View view) {
        if (listener == null) return false;
        listener.onPreGet(imageUrl, view);
        String path = getImagePath(imageUrl);
        if (path != null) {
            listener.onGetSuccess(imageUrl, path, view, true);
            return true;
        }
        listener.onGetNotInCache(imageUrl, view);
        loadAsync(imageUrl, view);
        return false;
    }

    // The image's file in the cache, or null
    public String getImagePath(String imageUrl) {
        CacheObject<String> cached = getFromCache(imageUrl);
        if (cached == null) return null;
        if (new File(cached.getData()).isFile()) return cached.getData();
        remove(imageUrl);
        return null;
    }

    boolean hasCacheFolder() {
        return folder() != null;
    }

    private String folder() {
        if (cacheFolder != null) return cacheFolder;
        return context == null ? null : new File(context.getCacheDir(), "images").getPath();
    }

    /**
     * The image's file, downloaded first when it is not in the cache.
     */
    String fetch(String imageUrl) throws IOException {
        String path = getImagePath(imageUrl);
        if (path != null) return path;
        CacheObject<String> saved = loadData(imageUrl);
        put(imageUrl, saved);
        return saved.getData();
    }

    @Override
    CacheObject<String> loadData(String imageUrl) throws IOException {
        String folder = folder();
        if (folder == null) throw new IOException("no cache folder");
        File file = new File(folder, fileNameRule.getFileName(imageUrl));
        File part = new File(file.getPath() + ".part");
        file.getParentFile().mkdirs();
        URLConnection connection = new URL(imageUrl).openConnection();
        if (httpReadTimeOut > 0) connection.setReadTimeout(httpReadTimeOut);
        InputStream in = connection.getInputStream();
        OutputStream out = new FileOutputStream(part);
        try {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
        if (!part.renameTo(file)) throw new IOException("cannot save " + file);
        return new CacheObject<String>(file.getPath());
    }

    @Override
    void onRemoved(CacheObject<String> value) {
        new File(value.getData()).delete();
    }

    @Override
    void onLoaded(String imageUrl, CacheObject<String> value, View view, Throwable error) {
        if (value != null) {
            listener.onGetSuccess(imageUrl, value.getData(), view, false);
        } else {
            listener.onGetFailed(imageUrl, null, view, new FailedReason(error));
        }
    }
}
