// Stand-in for PreloadDataCache of trinea's android-common (cn.trinea.android.common), which no
// registry serves: a memory cache of values by key, loaded on a thread pool; when full, the entry
// the remove type sorts first goes.
package cn.trinea.android.common.service.impl;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import cn.trinea.android.common.entity.CacheObject;

public class PreloadDataCache<K, V> {

    public interface OnGetDataListener<K, V> extends Serializable {
        // null when there is no data for the key
        CacheObject<V> onGetData(K key);
    }

    private final int maxSize;
    private final Map<K, CacheObject<V>> cache = new HashMap<K, CacheObject<V>>();
    private final Map<K, List<View>> waiting = new HashMap<K, List<View>>();
    private final ThreadPoolExecutor threadPool;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Comparator<CacheObject<?>> removeType = new RemoveTypeLastUsedTimeFirst();
    private boolean openWaitingQueue;
    private long validTime = -1;
    OnGetDataListener<K, V> onGetDataListener;

    public PreloadDataCache(int maxSize, int threadPoolSize) {
        this.maxSize = maxSize;
        threadPool = new ThreadPoolExecutor(threadPoolSize, threadPoolSize, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        threadPool.allowCoreThreadTimeOut(true);
    }

    public void setOnGetDataListener(OnGetDataListener<K, V> onGetDataListener) {
        this.onGetDataListener = onGetDataListener;
    }

    public void setCacheFullRemoveType(Comparator<CacheObject<?>> removeType) {
        this.removeType = removeType;
    }

    // Gets of a key that is loading wait for that load instead of starting another.
    public void setOpenWaitingQueue(boolean openWaitingQueue) {
        this.openWaitingQueue = openWaitingQueue;
    }

    // Milliseconds an entry stays valid; below 0 for ever.
    public void setValidTime(long validTime) {
        this.validTime = validTime;
    }

    /**
     * The cached entry, or null when there is none or it is out of date.
     */
    public synchronized CacheObject<V> getFromCache(K key) {
        CacheObject<V> value = cache.get(key);
        if (value == null) return null;
        if (validTime >= 0 && System.currentTimeMillis() - value.getEnterTime() > validTime) {
            remove(key);
            return null;
        }
        value.setLastUsedTime(System.currentTimeMillis());
        return value;
    }

    public synchronized void put(K key, CacheObject<V> value) {
        if (!cache.containsKey(key) && cache.size() >= maxSize) {
            K first = null;
            for (Map.Entry<K, CacheObject<V>> entry : cache.entrySet()) {
                if (first == null || removeType.compare(entry.getValue(), cache.get(first)) < 0) first = entry.getKey();
            }
            remove(first);
        }
        cache.put(key, value);
    }

    public synchronized CacheObject<V> remove(K key) {
        CacheObject<V> value = cache.remove(key);
        if (value != null) onRemoved(value);
        return value;
    }

    public synchronized void clear() {
        for (K key : new ArrayList<K>(cache.keySet())) {
            remove(key);
        }
    }

    synchronized Map<K, CacheObject<V>> entries() {
        return new HashMap<K, CacheObject<V>>(cache);
    }

    void onRemoved(CacheObject<V> value) {
    }

    CacheObject<V> loadData(K key) throws Exception {
        return onGetDataListener == null ? null : onGetDataListener.onGetData(key);
    }

    // On the main thread, once for each view that asked for the key
    void onLoaded(K key, CacheObject<V> value, View view, Throwable error) {
    }

    /**
     * Loads the key on the thread pool and caches it; then onLoaded for each view waiting.
     */
    void loadAsync(final K key, View view) {
        final List<View> views;
        synchronized (waiting) {
            List<View> loading = waiting.get(key);
            if (openWaitingQueue && loading != null) {
                loading.add(view);
                return;
            }
            views = new ArrayList<View>();
            views.add(view);
            if (openWaitingQueue) waiting.put(key, views);
        }
        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                CacheObject<V> value = null;
                Throwable error = null;
                try {
                    value = loadData(key);
                } catch (Throwable e) {
                    error = e;
                }
                if (value != null) put(key, value);
                final CacheObject<V> loaded = value;
                final Throwable failure = error;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (waiting) {
                            if (waiting.get(key) == views) waiting.remove(key);
                        }
                        for (View view : views) {
                            onLoaded(key, loaded, view, failure);
                        }
                    }
                });
            }
        });
    }
}
