/*
 * Touch input builds the pattern and drawing reads it. Every touch event adds any nearby dot not
 * yet used, ACTION_UP hands the string to the listener and clears it, and each event triggers a
 * redraw. Dot centres are computed from the current size, so the grid stretches with the view.
 */
package com.zenrofen.door.lock.screen;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A 3x3 grid of dots, numbered 0 to 8 row by row. A stroke gives the dots it passed, each once and
 * in order, as a string of their numbers.
 */
public class PatternView extends View {
    public interface OnPatternListener {
        void onPattern(String pattern);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Holds the digits of the dots hit so far; its length is the dot count.
     */
    private final StringBuilder pattern = new StringBuilder();
    private OnPatternListener listener;

    public PatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(12);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    private float x(int dot) {
        // Column dot % 3 maps to 1/6, 3/6 or 5/6 of the width. Example: dot 5 is in column 2, so x
        // = 5w/6.
        return getWidth() * (dot % 3 * 2 + 1) / 6f;
    }

    private float y(int dot) {
        // Row dot / 3 maps the same way. Example: dot 5 is in row 1, so y = h/2.
        return getHeight() * (dot / 3 * 2 + 1) / 6f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(Color.rgb(0, 120, 60));
        for (int i = 1; i < pattern.length(); i++) {
            int from = pattern.charAt(i - 1) - '0', to = pattern.charAt(i) - '0';
            canvas.drawLine(x(from), y(from), x(to), y(to), paint);
        }
        for (int dot = 0; dot < 9; dot++) {
            paint.setColor(pattern.indexOf("" + dot) >= 0 ? Color.rgb(0, 120, 60) : Color.DKGRAY);
            canvas.drawCircle(x(dot), y(dot), 20, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        for (int dot = 0; dot < 9; dot++) {
            // A touch counts when it lies within one eighth of the shorter side from a dot's
            // centre; at 600 by 600 that is 75 px. A dot lying between two hit dots is added only
            // if the finger passes near it.
            if (Math.hypot(event.getX() - x(dot), event.getY() - y(dot)) < Math.min(getWidth(), getHeight()) / 8f
                    && pattern.indexOf("" + dot) < 0) {
                pattern.append(dot);
            }
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (listener != null) {
                listener.onPattern(pattern.toString());
            }
            // Cleared after the string is delivered, so the next stroke starts empty.
            pattern.setLength(0);
        }
        invalidate();
        // Returning true keeps the move and up events coming after ACTION_DOWN.
        return true;
    }
}
