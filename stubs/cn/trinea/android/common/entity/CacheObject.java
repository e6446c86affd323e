// Stand-in for CacheObject of trinea's android-common (cn.trinea.android.common), which no registry
// serves: one cached value with the times it entered the cache and was last used.
package cn.trinea.android.common.entity;

public class CacheObject<V> {
    private final V data;
    private final long enterTime = System.currentTimeMillis();
    private long lastUsedTime = enterTime;

    public CacheObject(V data) {
        this.data = data;
    }

    public V getData() {
        return data;
    }

    public long getEnterTime() {
        return enterTime;
    }

    public long getLastUsedTime() {
        return lastUsedTime;
    }

    public void setLastUsedTime(long lastUsedTime) {
        this.lastUsedTime = lastUsedTime;
    }
}
