/*
 * Extends AppCompatTextView with the same attribute handling as the edit text counterpart: init
 * reads a font file name from the assets fonts folder and four compound drawables, then recycles
 * the attributes. setDrawableTouchListener hooks the view's own onTouch, which reports presses in
 * the left or right drawable area to the callback as 0 or 2.
 */
package com.torbevo.backend.customized;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.annimon.stream.function.Function;
import com.mtssxdbc.R;

public class CustomTextView extends AppCompatTextView implements View.OnTouchListener {

    private Function<Integer,Boolean> drawableClicks;

    public CustomTextView(Context context) {
        super(context);
        init(null);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * Skipped entirely when no attribute set is given. Attribute index 5 names the font; 1, 2, 3
     * and 0 give the left, right, top and bottom drawables.
     */
    public void init(AttributeSet set) {
        if (set != null) {
            TypedArray arr = getContext().obtainStyledAttributes(set, R.styleable.FontedText);
            String font = arr.getString(5);
            if (font != null)
                setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/" + font));


            int sdk = Build.VERSION.SDK_INT;
            Drawable left = null;
            Drawable right = null;
            Drawable top = null;
            Drawable bottom = null;
            if(sdk >= Build.VERSION_CODES.LOLLIPOP) {
                left = arr.getDrawable(1);
                right = arr.getDrawable(2);
                top = arr.getDrawable(3);
                bottom = arr.getDrawable(0);
            } else {
                int drawId;

                // Below Lollipop, drawables are loaded by resource id through AppCompatResources;
                // -1 marks an unset attribute and leaves that side null.
                drawId = arr.getResourceId(1, -1);
                if (drawId != -1) left = AppCompatResources.getDrawable(getContext(), drawId);

                drawId = arr.getResourceId(2, -1);
                if (drawId != -1) right = AppCompatResources.getDrawable(getContext(), drawId);

                drawId = arr.getResourceId(3, -1);
                if (drawId != -1) top = AppCompatResources.getDrawable(getContext(), drawId);

                drawId = arr.getResourceId(0, -1);
                if (drawId != -1) bottom = AppCompatResources.getDrawable(getContext(), drawId);
            }

            // Argument order is left, top, right, bottom, and each drawable is sized to its
            // intrinsic bounds.
            setCompoundDrawablesWithIntrinsicBounds(left,top,right,bottom);


            arr.recycle();
        }
    }
    /**
     * Replaces any touch listener already set on this view; a null callback makes onTouch always
     * return false.
     */
    public void setDrawableTouchListener(Function<Integer, Boolean> fun) {
        drawableClicks = fun;
        setOnTouchListener(this);
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Hit areas use total padding, which covers the compound drawable, its drawable padding
        // and the view's own padding. For example, with total left padding 60 a press at x = 55
        // calls the callback with 0; with width 400 and total right padding 60, a press at x = 350
        // calls it with 2.
        if (event.getAction() == MotionEvent.ACTION_DOWN && drawableClicks!= null) {
            if (event.getX() <= getTotalPaddingLeft())
                return drawableClicks.apply(0);
            else if (event.getX() >= getWidth() - getTotalPaddingRight())
                return drawableClicks.apply(2);
        }
        // Returning false lets the view's regular touch handling proceed.
        return false;
    }

}
