// Stand-in for RemoveTypeLastUsedTimeFirst of trinea's android-common (cn.trinea.android.common),
// which no registry serves: a full cache removes the entry used longest ago.
package cn.trinea.android.common.service.impl;

import java.util.Comparator;

import cn.trinea.android.common.entity.CacheObject;

public class RemoveTypeLastUsedTimeFirst implements Comparator<CacheObject<?>> {

    // The entry that sorts first is removed first.
    @Override
    public int compare(CacheObject<?> a, CacheObject<?> b) {
        return Long.compare(a.getLastUsedTime(), b.getLastUsedTime());
    }
}
