package com.zenmevel.apple.nongda.custem;

import android.view.View;

/**
 * Row click of a ContentAdapter list.
 */
public interface ContentItemListener {
    void onItemClick(View v, int position);
}
