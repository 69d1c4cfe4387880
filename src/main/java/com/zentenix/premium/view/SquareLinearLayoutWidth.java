/*
 * onMeasure passes the width spec as both specs, so the height is measured under the width's
 * constraint; for example, an exact width of 300 px gives a height of 300 px.
 */
package com.zentenix.premium.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout that is as tall as it is wide.
 */
public class SquareLinearLayoutWidth extends LinearLayout {
    public SquareLinearLayoutWidth(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
