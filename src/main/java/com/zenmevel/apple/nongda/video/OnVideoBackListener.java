package com.zenmevel.apple.nongda.video;

/**
 * The back button on the player's top bar, when the player is not in full screen.
 */
public interface OnVideoBackListener {
    void onBackClick();
}
