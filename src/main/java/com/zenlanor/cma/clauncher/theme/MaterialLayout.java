/*
 * FrameLayout subclass with only the XML inflation constructor, so it can be declared in layouts.
 */
package com.zenlanor.cma.clauncher.theme;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MaterialLayout extends FrameLayout {

    public MaterialLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
