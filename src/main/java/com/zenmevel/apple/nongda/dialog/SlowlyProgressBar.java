/*
 * Drives a ProgressBar from page-load callbacks and keeps one ObjectAnimator at a time. Each new
 * call stops the running animator before doing its own work.
 */
package com.zenmevel.apple.nongda.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.ProgressBar;

/**
 * Page-load bar for a WebView: shown at 0 when a page starts, moves smoothly to each new
 * progress value and hides once 100 is reached.
 */
public class SlowlyProgressBar {
    private ProgressBar progressBar;
    private ObjectAnimator animator;

    public SlowlyProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
        progressBar.setMax(100);
    }

    public void onProgressStart() {
        stop();
        progressBar.setProgress(0);
        progressBar.setVisibility(View.VISIBLE);
    }

    public void onProgressChange(int newProgress) {
        stop();
        progressBar.setVisibility(View.VISIBLE);
        // Animates from where the bar is now, for example from 40 to 70 over 300 ms; a value below
        // the current one animates backwards.
        animator = ObjectAnimator.ofInt(progressBar, "progress", progressBar.getProgress(), newProgress);
        animator.setDuration(300);
        if (newProgress >= 100) {
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    progressBar.setVisibility(View.GONE);
                }
            });
        }
        animator.start();
    }

    private void stop() {
        if (animator != null) {
            // Listeners are removed first because cancel() also ends the animation, and an old end
            // listener would otherwise hide the bar just after a new page started.
            animator.removeAllListeners();
            animator.cancel();
        }
    }
}
