/*
 * Draws a ring progress with the value as text in the middle. setValue clamps the target and
 * animates the value field toward it; each animation frame stores the new value and invalidates,
 * and onDraw derives the arc length and the number from that field and maxValue. The view measures
 * to DEFAULT_SIZE dp unless the layout fixes its size.
 */
package com.zenmevel.apple.nongda.custem;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.zenmevel.apple.nongda.R;
import com.zenmevel.apple.nongda.info.Constants;

/**
 * Ring progress: a grey track, an arc filled to value / maxValue and the value as a number in the
 * middle. Size, arc width, angles, maximum, start value and animation time are the DEFAULT_*
 * values of Constants; a new value is animated to from the one shown.
 */
public class CircleProgress extends View {
    private float maxValue = Constants.DEFAULT_MAX_VALUE;
    private float value = Constants.DEFAULT_VALUE;
    private Paint arcPaint = new Paint();
    private Paint textPaint = new Paint();
    private RectF rect = new RectF();
    /**
     * Kept so a new setValue can cancel the running animation; the next one then starts from the
     * value currently shown rather than from the previous target.
     */
    private ValueAnimator animator;

    public CircleProgress(Context context) {
        this(context, null);
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        arcPaint.setAntiAlias(Constants.ANTI_ALIAS);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setStrokeWidth(dp(Constants.DEFAULT_ARC_WIDTH));
        textPaint.setAntiAlias(Constants.ANTI_ALIAS);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                Constants.DEFAULT_VALUE_SIZE, getResources().getDisplayMetrics()));
        textPaint.setColor(Color.BLACK);
    }

    /**
     * Converts dp to pixels with the screen density; at density 2, 10 dp becomes 20 px.
     */
    private float dp(int value) {
        return value * getResources().getDisplayMetrics().density;
    }

    public void setMaxValue(float maxValue) {
        // Only redraws; a value already above the new maximum is not lowered until the next
        // setValue.
        this.maxValue = maxValue;
        invalidate();
    }

    public void setValue(float newValue) {
        // Clamped to 0..maxValue, so with a maximum of 100, setValue(120) animates to 100 and
        // setValue(-3) to 0.
        newValue = Math.max(0, Math.min(maxValue, newValue));
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofFloat(value, newValue);
        animator.setDuration(Constants.DEFAULT_ANIM_TIME);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Writing the field on each frame is what onDraw reads and what the next animator
                // starts from.
                value = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) dp(Constants.DEFAULT_SIZE);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = arcPaint.getStrokeWidth() / 2;
        float side = Math.min(getWidth(), getHeight());
        // The square is centred in the view and shrunk by half the stroke on every side so the
        // ring is not clipped; a 200 by 100 px view gives side 100 and a box starting at x 50 +
        // half.
        rect.set((getWidth() - side) / 2 + half, (getHeight() - side) / 2 + half,
                (getWidth() + side) / 2 - half, (getHeight() + side) / 2 - half);
        arcPaint.setColor(Color.LTGRAY);
        canvas.drawArc(rect, Constants.DEFAULT_START_ANGLE, Constants.DEFAULT_SWEEP_ANGLE, false, arcPaint);
        arcPaint.setColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        // The arc covers value / maxValue of the full sweep, e.g. value 30 of 100 draws 30 % of
        // DEFAULT_SWEEP_ANGLE; a maximum of 0 draws no arc instead of dividing by zero.
        float sweep = maxValue > 0 ? Constants.DEFAULT_SWEEP_ANGLE * value / maxValue : 0;
        canvas.drawArc(rect, Constants.DEFAULT_START_ANGLE, sweep, false, arcPaint);
        // ascent is negative and descent positive, so subtracting their average from the centre
        // line centres the text vertically.
        float baseline = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
        // The shown number is truncated, not rounded, so an animated 42.9 reads 42.
        canvas.drawText(String.valueOf((int) value), getWidth() / 2f, baseline, textPaint);
    }
}
