/*
 * Draws horizontal black lines across an EditText at every line-height step, covering at least the
 * view's full height, and then lets the base class draw the text over them.
 */
package com.torbevo.backend.customized;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.EditText;

public class RuledView extends EditText {
    private Rect mRect;
    private Paint mPaint;

    public RuledView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mRect = new Rect();
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(0xFF000000);
    }

    @Override
    @SuppressLint("NewApi")
    protected void onDraw(Canvas canvas) {
        int count = getLineCount();
        int height = getMeasuredHeight();
        int lineHeight = getLineHeight();
        // rule at least as many lines as fit in the view's height
        count = (height / lineHeight > count) ? height / lineHeight : count;

        int baseline = 0;

        // Starting at 1 draws count minus 1 rules; with height 600, line height 50 and 3 text
        // lines, count becomes 12 and rules fall at 50 through 550.
        for (int i = 1; i < count; i++) {
            baseline += lineHeight;
            canvas.drawLine(0, baseline, getRight(), baseline, mPaint);
        }

        // The rules are drawn before super.onDraw, so the text paints on top of them.
        canvas.save();
        super.onDraw(canvas);
        canvas.restore();
    }
}
