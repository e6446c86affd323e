/*
 * Callback for a permission check's two outcomes: granted, or denied with the denied permissions
 * listed.
 */
package com.zenmevel.apple.nongda.listener;

import java.util.List;

public interface CheckPermissionsListener {
    /**
     * 同意情况
     */
    void onGranted();

    /**
     * 拒绝情况
     *
     * @param deniedPermission 被拒绝的权限
     */
    void onDenied(List<String> deniedPermission);
}
