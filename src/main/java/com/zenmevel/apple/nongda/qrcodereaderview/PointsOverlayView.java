/*
 * Draws a filled yellow circle at each point handed to setPoints, over whatever lies beneath this
 * view; each new set of points redraws at once, and null clears the marks on the next draw.
 */
package com.zenmevel.apple.nongda.qrcodereaderview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Marks the points of the last read QR code (finder patterns) over the camera preview.
 */
public class PointsOverlayView extends View {
    private PointF[] points;
    /**
     * One anti-aliased paint reused by every draw; its colour is set once in the constructor.
     */
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PointsOverlayView(Context context) {
        this(context, null);
    }

    public PointsOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.YELLOW);
    }

    public void setPoints(PointF[] points) {
        this.points = points;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Null before the first read, so nothing is drawn; an empty array also draws nothing.
        if (points == null) return;
        for (PointF point : points) {
            // Radius is 10 dp turned to pixels, e.g. 30 px at density 3; the points must already
            // be in this view's coordinates, as QRCodeReaderView's toViewPoints gives them.
            canvas.drawCircle(point.x, point.y, 10 * getResources().getDisplayMetrics().density, paint);
        }
    }
}
