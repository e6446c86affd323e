/*
 * Floats an image above a view, raises it by its own height while fading it out, and closes the
 * popup when the animation ends. Call setImage before show, since show measures the image to place
 * it. A second show closes the popup that is still showing.
 */
package com.zenmevel.apple.nongda.custem;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;

/**
 * "Liked" effect: the image appears over the anchor view, rises and fades out, then closes.
 */
public class GoodView extends PopupWindow {
    /**
     * Length in milliseconds of the combined rise and fade.
     */
    private static final int DURATION = 800;
    private ImageView imageView;

    public GoodView(Context context) {
        super(context);
        imageView = new ImageView(context);
        setContentView(imageView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Taps go through to the views beneath the popup.
        setTouchable(false);
        setFocusable(false);
    }

    public void setImage(Drawable drawable) {
        imageView.setImageDrawable(drawable);
    }

    public void show(View anchor) {
        if (isShowing()) dismiss();
        // Measures the image at its own size, since nothing has laid it out yet.
        imageView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int width = imageView.getMeasuredWidth();
        int height = imageView.getMeasuredHeight();
        // The offsets centre the image over the anchor and lift it by the anchor's height plus its
        // own, so its bottom meets the anchor's top; a 100x60 anchor with a 40x40 image gives 30
        // and -100.
        showAsDropDown(anchor, (anchor.getWidth() - width) / 2, -anchor.getHeight() - height);

        AnimationSet set = new AnimationSet(true);
        // Starts one image height lower and ends at rest, so the image rises.
        set.addAnimation(new TranslateAnimation(0, 0, height, 0));
        set.addAnimation(new AlphaAnimation(1.0f, 0.0f));
        set.setDuration(DURATION);
        // Holds the faded end state until the popup closes.
        set.setFillAfter(true);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                imageView.post(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        imageView.startAnimation(set);
    }
}
