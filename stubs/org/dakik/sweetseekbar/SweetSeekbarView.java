// Stand-in for the SweetSeekbar library view (not served): a rounded slider filled up to its value;
// a touch sets the value under the finger and reports it, a long press reports that instead.
package org.dakik.sweetseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import seekbar.SeekBarListener;
import seekbar.SeekBarLongListener;

public class SweetSeekbarView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int maxValue = 100;
    private int value;
    private SeekBarListener listener;
    private SeekBarLongListener longListener;

    public SweetSeekbarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return longListener != null && longListener.onLongClick(v);
            }
        });
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    public void setValue(int value) {
        // Kept as given, so the max may come before or after it; it is clamped where it is read.
        this.value = value;
        invalidate();
    }

    public int getValue() {
        return Math.max(0, Math.min(maxValue, value));
    }

    public void setListener(SeekBarListener listener) {
        this.listener = listener;
    }

    public void setLongListener(SeekBarLongListener longListener) {
        this.longListener = longListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The view's own handling detects the long press.
        super.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN && listener != null) {
            listener.onTouchStart(getValue());
        }
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            int touched = Math.round(Math.max(0f, Math.min(1f, event.getX() / Math.max(1, getWidth()))) * maxValue);
            if (touched != getValue()) {
                value = touched;
                invalidate();
                if (listener != null) {
                    listener.onValueChanged(value);
                }
            }
        } else if (action == MotionEvent.ACTION_UP && listener != null) {
            listener.onTouchEnd(value);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 2f;
        paint.setColor(0x66FFFFFF);
        canvas.drawRoundRect(0, 0, getWidth(), getHeight(), radius, radius, paint);
        paint.setColor(0xFFFFFFFF);
        canvas.drawRoundRect(0, 0, getWidth() * getValue() / (float) Math.max(1, maxValue), getHeight(), radius, radius, paint);
    }
}
