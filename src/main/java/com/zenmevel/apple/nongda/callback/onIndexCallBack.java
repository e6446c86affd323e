package com.zenmevel.apple.nongda.callback;

import com.zenmevel.apple.nongda.base.BaseFragment;

/**
 * Lets a page ask the tab screen to show another page; s names the tab to select ("Message").
 */
public interface onIndexCallBack {
    void onindex(BaseFragment fragment, String s);
}
