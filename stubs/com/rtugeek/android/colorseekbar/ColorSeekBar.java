// Stand-in for the ColorSeekBar library view (not served): a horizontal bar of colours from black
// through the hues to white; a touch picks the colour under the finger and reports it.
package com.rtugeek.android.colorseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ColorSeekBar extends View {
    private static final int[] STOPS = {0xFF000000, 0xFFFF0000, 0xFFFFFF00, 0xFF00FF00, 0xFF00FFFF,
            0xFF0000FF, 0xFFFF00FF, 0xFFFFFFFF};

    /** Told of each colour picked by touch: its position on the bar, the alpha position and the colour. */
    public interface OnColorChangeListener {
        void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Integer> colors = new ArrayList<>();
    private OnColorChangeListener listener;
    private int maxPosition;
    private int position;
    private int color = STOPS[0];
    private float barHeight;
    private float thumbHeight;
    private boolean showAlphaBar;

    public ColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        barHeight = 10 * density;
        thumbHeight = 20 * density;
        setMaxPosition(100);
    }

    /** The bar's colours, one for each position from 0 to the maximum. */
    public List<Integer> getColors() {
        return colors;
    }

    public void setMaxPosition(int maxPosition) {
        this.maxPosition = maxPosition;
        colors.clear();
        for (int i = 0; i <= maxPosition; i++) {
            colors.add(colorAt(i / (float) maxPosition));
        }
        invalidate();
    }

    public void setShowAlphaBar(boolean showAlphaBar) {
        this.showAlphaBar = showAlphaBar;
    }

    public void setThumbHeight(float dp) {
        thumbHeight = dp * getResources().getDisplayMetrics().density;
        invalidate();
    }

    public void setBarHeight(float dp) {
        barHeight = dp * getResources().getDisplayMetrics().density;
        invalidate();
    }

    public int getColor() {
        return color;
    }

    /** Shows the given colour, with the thumb on the bar's nearest colour; no listener is told. */
    public void setColor(int color) {
        this.color = color;
        int nearest = 0;
        for (int i = 0; i < colors.size(); i++) {
            if (distance(colors.get(i), color) < distance(colors.get(nearest), color)) {
                nearest = i;
            }
        }
        position = nearest;
        invalidate();
    }

    public void setOnColorChangeListener(OnColorChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE && action != MotionEvent.ACTION_UP) {
            return false;
        }
        float usable = Math.max(1, getWidth() - getPaddingLeft() - getPaddingRight());
        float fraction = Math.min(1f, Math.max(0f, (event.getX() - getPaddingLeft()) / usable));
        position = Math.round(fraction * maxPosition);
        color = colors.get(position);
        invalidate();
        if (listener != null) {
            // This stub draws no alpha bar, so the alpha position is fixed: 255 with the flag on
            // and 0 without it. The library instead draws an alpha bar that can be dragged to
            // choose it.
            listener.onColorChangeListener(position, showAlphaBar ? 255 : 0, color);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float width = getWidth() - left - getPaddingRight();
        float centerY = getHeight() / 2f;
        float step = width / colors.size();
        for (int i = 0; i < colors.size(); i++) {
            paint.setColor(colors.get(i));
            canvas.drawRect(left + i * step, centerY - barHeight / 2, left + (i + 1) * step + 1, centerY + barHeight / 2, paint);
        }
        paint.setColor(Color.DKGRAY);
        float thumbX = left + width * position / Math.max(1, maxPosition);
        canvas.drawCircle(thumbX, centerY, thumbHeight / 2, paint);
        paint.setColor(color);
        canvas.drawCircle(thumbX, centerY, thumbHeight / 2 - 3, paint);
    }

    private static int colorAt(float fraction) {
        float scaled = fraction * (STOPS.length - 1);
        int index = Math.min(STOPS.length - 2, (int) scaled);
        float t = scaled - index;
        int from = STOPS[index];
        int to = STOPS[index + 1];
        return Color.rgb(
                Math.round(Color.red(from) + (Color.red(to) - Color.red(from)) * t),
                Math.round(Color.green(from) + (Color.green(to) - Color.green(from)) * t),
                Math.round(Color.blue(from) + (Color.blue(to) - Color.blue(from)) * t));
    }

    private static int distance(int first, int second) {
        return Math.abs(Color.red(first) - Color.red(second)) + Math.abs(Color.green(first) - Color.green(second))
                + Math.abs(Color.blue(first) - Color.blue(second));
    }
}
