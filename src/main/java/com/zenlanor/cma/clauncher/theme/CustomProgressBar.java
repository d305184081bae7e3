/*
 * Horizontal bar filled to progress percent of its width. While running, each draw advances
 * progress by one and asks for another draw 50 ms later.
 */
package com.zenlanor.cma.clauncher.theme;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CustomProgressBar extends View {

    private final Paint paint = new Paint();
    private boolean running;
    private int progress;

    public CustomProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF4FC3F7);
    }

    void setRunning(boolean running) {
        this.running = running;
        invalidate();
    }

    void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), paint);
        // Self-advancing stops at 90. From 0 that is about 90 frames, roughly 4.5 s. Past that,
        // only setProgress moves the bar.
        if (running && progress < 90) {
            progress++;
            postInvalidateDelayed(50);
        }
    }
}
