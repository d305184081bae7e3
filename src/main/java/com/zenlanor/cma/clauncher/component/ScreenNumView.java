/*
 * Draws a row of page-indicator images. The caller sets the public fields, then calls
 * updateIndicators to rebuild the row.
 */
package com.zenlanor.cma.clauncher.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class ScreenNumView extends LinearLayout {

    public Context context;
    public int currentScreen;
    public int screenCount;
    public Drawable normalIndicator;
    public Drawable currentIndicator;
    public int indicatorGap;

    public ScreenNumView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Each call discards and recreates every indicator. For example, screenCount 3 and
     * currentScreen 1 gives normal, current, normal, with indicatorGap before the second and
     * third. A currentScreen outside 0..screenCount-1 highlights none.
     */
    public void updateIndicators() {
        removeAllViews();
        for (int i = 0; i < screenCount; i++) {
            ImageView indicator = new ImageView(getContext());
            indicator.setImageDrawable(i == currentScreen ? currentIndicator : normalIndicator);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.leftMargin = i == 0 ? 0 : indicatorGap;
            addView(indicator, params);
        }
    }
}
