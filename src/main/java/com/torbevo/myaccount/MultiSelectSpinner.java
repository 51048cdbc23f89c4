/*
 * Spinner that keeps a set of selected strings instead of a single position. setItems loads the
 * choices and clears the flags, setSelection(List) marks some of them, and a click opens a
 * multi-choice dialog whose ticks update the flags. After each tick, the one-row proxy adapter is
 * refilled with the chosen items joined by ", ", and that text is what the spinner shows.
 */
package com.torbevo.myaccount;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

/**
 * Spinner for the interests field of MyAccountFragment: a click opens a multi-choice dialog over
 * the items, and the spinner's single row (_proxyAdapter) shows the chosen items joined by ", ".
 */
public class MultiSelectSpinner extends Spinner implements DialogInterface.OnMultiChoiceClickListener {

    private String[] items = new String[0];
    /**
     * Parallel to items: selection[i] is true when items[i] is chosen. setItems replaces both
     * arrays together, so their lengths always match.
     */
    private boolean[] selection = new boolean[0];
    ArrayAdapter<String> _proxyAdapter;

    public MultiSelectSpinner(Context context) {
        super(context);
        init(context);
    }

    public MultiSelectSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        _proxyAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item);
        setAdapter(_proxyAdapter);
    }

    @Override
    public boolean performClick() {
        // The dialog starts from the current flags. Returning true marks the click as handled, so
        // the spinner's own dropdown never opens.
        new AlertDialog.Builder(getContext()).setMultiChoiceItems(items, selection, this).show();
        return true;
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        selection[which] = isChecked;
        // The proxy adapter always holds exactly one row. It is cleared and refilled with the
        // rebuilt text, and position 0 is selected so that text is shown. This is
        // Spinner.setSelection(int), not the list overload below.
        _proxyAdapter.clear();
        _proxyAdapter.add(buildSelectedItemString());
        setSelection(0);
    }

    public void setItems(List<String> list) {
        items = list.toArray(new String[0]);
        // All flags reset to false. Call this before setSelection(List), which reads items.
        selection = new boolean[items.length];
    }

    public void setSelection(List<String> selected) {
        // Names in selected that are not among items are ignored. For example, items [Art, Music]
        // with selected [Music, Golf] give flags [false, true].
        for (int i = 0; i < items.length; i++) {
            selection[i] = selected.contains(items[i]);
        }
    }

    /**
     * The result follows the order of items, not the order in which they were ticked.
     */
    public List<String> getSelectedStrings() {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < items.length; i++) {
            if (selection[i]) {
                list.add(items[i]);
            }
        }
        return list;
    }

    /**
     * For example, with Art and Music chosen, the text is "Art, Music". With nothing chosen, it is
     * "".
     */
    public String buildSelectedItemString() {
        StringBuilder sb = new StringBuilder();
        for (String item : getSelectedStrings()) {
            if (sb.length() > 0) {
                sb.append(", ");
            }
            sb.append(item);
        }
        return sb.toString();
    }
}
