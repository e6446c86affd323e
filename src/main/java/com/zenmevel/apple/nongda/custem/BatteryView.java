/*
 * Draws a battery icon sized 30 by 15 dp unless the layout says otherwise. setPower clamps the
 * level and invalidates, and onDraw redraws from the power field alone: a grey outline, a filled
 * head on the right tenth of the width, and an inner bar whose length and colour follow the level.
 */
package com.zenmevel.apple.nongda.custem;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Battery icon: an outline with a small head on the right, filled to the power level (0-100).
 * Green above 20 %, red at 20 % and below.
 */
public class BatteryView extends View {
    /**
     * Starts at 100, so the icon shows full and green until setPower is called.
     */
    private int power = 100;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BatteryView(Context context) {
        super(context);
    }

    public BatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPower(int power) {
        // Clamped to 0-100 so the bar never runs past the outline or draws backwards;
        // setPower(150) stores 100 and setPower(-5) stores 0.
        this.power = Math.max(0, Math.min(100, power));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // resolveSize keeps the 30 by 15 dp default under wrap_content but yields to exact sizes
        // from the layout.
        setMeasuredDimension(resolveSize((int) (30 * density), widthMeasureSpec),
                resolveSize((int) (15 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Stroke and head scale with the view; at 60 by 30 px, stroke is 3 px, head 6 px and
        // bodyRight 54 px.
        float stroke = getHeight() / 10f;
        float head = getWidth() / 10f;
        float bodyRight = getWidth() - head;
        paint.setColor(Color.GRAY);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        // Inset by half the stroke so the outline is drawn wholly inside the view and is not
        // clipped at the edges.
        canvas.drawRect(stroke / 2, stroke / 2, bodyRight - stroke / 2, getHeight() - stroke / 2, paint);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(bodyRight, getHeight() / 3f, getWidth(), getHeight() * 2 / 3f, paint);
        paint.setColor(power > 20 ? Color.GREEN : Color.RED);
        // The bar is inset by two strokes; at 60 by 30 px with power 50 it runs from x 6 to 6 +
        // (54 - 12) * 0.5 = 27.
        float inner = stroke * 2;
        canvas.drawRect(inner, inner, inner + (bodyRight - 2 * inner) * power / 100f, getHeight() - inner, paint);
    }
}
