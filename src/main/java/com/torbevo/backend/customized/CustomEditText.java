/*
 * Extends AppCompatEditText so that layout attributes can pick a font from the assets fonts folder
 * and set compound drawables on all four sides, and so that presses on the left or right drawable
 * are reported to a callback. All three constructors route into init, which reads the styled
 * attributes once. setDrawableTouchListener registers the view as its own touch listener, and
 * onTouch then tests each press against the drawables' bounds. stopCopyPasteOptions installs a
 * selection callback that refuses to open the copy and paste action mode.
 */
package com.torbevo.backend.customized;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import com.annimon.stream.function.Function;
import com.mtssxdbc.R;

public class CustomEditText extends AppCompatEditText implements View.OnTouchListener {

    private boolean copyPasteOptions = false;
    /**
     * Receives 0 for a left-drawable hit and 2 for a right-drawable hit, matching the indices of
     * getCompoundDrawables; its Boolean result becomes onTouch's return value, so true consumes
     * the press.
     */
    private Function<Integer,Boolean> drawableClicks;
    /**
     * Returning false from onCreateActionMode keeps the selection action mode from starting, so no
     * copy, cut or paste menu appears.
     */
    private final ActionMode.Callback stopCopyPasteOptions =
            new ActionMode.Callback() {

                @Override
                public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                    return false;
                }

                @Override
                public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                    return false;
                }

                @Override
                public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                    return false; }


                @Override
                public void onDestroyActionMode(ActionMode mode) {}
            };

    public CustomEditText(Context context) {
        super(context);
        init(null);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * Does nothing when no attribute set is given, as with the one-argument constructor. Attribute
     * index 5 names the font file; 1, 2, 3 and 0 are read as the left, right, top and bottom
     * drawables.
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
            // From Lollipop on, TypedArray.getDrawable resolves the drawables directly; older
            // versions look up the resource id and load it through AppCompatResources, with -1
            // meaning the attribute was not set, so that side stays null.
            if(sdk >= Build.VERSION_CODES.LOLLIPOP) {
                left = arr.getDrawable(1);
                right = arr.getDrawable(2);
                top = arr.getDrawable(3);
                bottom = arr.getDrawable(0);
            } else {
                int drawId;

                drawId = arr.getResourceId(1, -1);
                if (drawId != -1) left = AppCompatResources.getDrawable(getContext(), drawId);

                drawId = arr.getResourceId(2, -1);
                if (drawId != -1) right = AppCompatResources.getDrawable(getContext(), drawId);

                drawId = arr.getResourceId(3, -1);
                if (drawId != -1) top = AppCompatResources.getDrawable(getContext(), drawId);

                drawId = arr.getResourceId(0, -1);
                if (drawId != -1) bottom = AppCompatResources.getDrawable(getContext(), drawId);
            }

            // Gives each drawable bounds equal to its intrinsic size, which onTouch relies on when
            // it reads the bounds width; a null argument leaves that side empty.
            setCompoundDrawablesWithIntrinsicBounds(left,top,right,bottom);

            if (copyPasteOptions)
                setCustomSelectionActionModeCallback(stopCopyPasteOptions);

            // The TypedArray is recycled only after every read above, since it must not be used
            // once recycled.
            arr.recycle();
        }
    }

    /**
     * Replaces any touch listener already set on this view.
     */
    public void setDrawableTouchListener(Function<Integer, Boolean> fun) {
        drawableClicks = fun;
        setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the initial press is checked. For example, with a 48-pixel-wide left drawable, a
        // press at x = 30 calls the callback with 0; in a 500-pixel-wide view with a 48-pixel
        // right drawable, a press at x = 460 (at or beyond 452) calls it with 2.
        if (event.getAction() == MotionEvent.ACTION_DOWN && drawableClicks!=null) {
            Drawable[] drawables = getCompoundDrawables();
            if(drawables[0] != null && event.getX() <= drawables[0].getBounds().width())
                return drawableClicks.apply(0);
            else if(drawables[2] != null && event.getX() >= (getWidth() - drawables[2].getBounds().width()))
                return drawableClicks.apply(2);
        }
        // Other actions, presses outside both drawables, or no callback fall through so the normal
        // editing touch handling still runs.
        return false;

    }

    public void stopCopyPasteOptions (boolean copyPasteOptions) {
        this.copyPasteOptions = copyPasteOptions;
        if (copyPasteOptions)
            setCustomSelectionActionModeCallback(stopCopyPasteOptions);
    }
}
