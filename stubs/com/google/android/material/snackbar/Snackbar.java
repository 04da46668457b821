// Stand-in for the Material Components snackbar, which no registry here serves: a bar of light
// text on a dark ground at the bottom of a ViewGroup, with an optional retry action button.
package com.google.android.material.snackbar;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class Snackbar {

    public final ViewGroup parent;
    public final LinearLayout bar;

    private Snackbar(ViewGroup parent, CharSequence text) {
        this.parent = parent;
        bar = new LinearLayout(parent.getContext());
        bar.setBackgroundColor(Color.rgb(0x32, 0x32, 0x32));
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setPadding(24, 12, 24, 12);
        TextView message = new TextView(parent.getContext());
        message.setText(text);
        message.setTextColor(Color.WHITE);
        bar.addView(message, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }

    /**
     * Makes a bar showing text for the nearest ViewGroup at or above view.
     */
    public static Snackbar make(View view, CharSequence text) {
        View v = view;
        while (!(v instanceof ViewGroup)) {
            v = (View) v.getParent();
        }
        return new Snackbar((ViewGroup) v, text);
    }

    /**
     * Puts the retry button on the bar; a click calls listener.
     */
    public void setAction(View.OnClickListener listener) {
        Button action = new Button(bar.getContext());
        // The action's text is fixed here; Material's setAction takes the text as an argument and
        // returns the Snackbar.
        action.setText("تلاش مجدد");
        action.setTextColor(Color.rgb(0xFF, 0xC1, 0x07));
        action.setBackgroundColor(Color.rgb(0x50, 0x50, 0x50));
        action.setOnClickListener(listener);
        bar.addView(action);
    }

    /**
     * Shows the bar at the bottom of its ViewGroup.
     */
    public void show() {
        // Adds the bar at once and never hides it by itself; Material's show() queues and animates
        // it.
        parent.addView(bar, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    /**
     * Dismisses the bar; event tells why (3: a manual dismiss).
     */
    public void dispatchDismiss(int event) {
        parent.removeView(bar);
    }
}
