/*
 * Click listener that holds two layouts, a text view and two ints given at construction. On each
 * click it passes them, plus the clicked view, to the fragment's
 * _lambda$itemMore$7$MyScheduleFragment method, which does all the work.
 */
package com.lorberia.schedule.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class ItemMoreClickListener implements View.OnClickListener {
    private final MyScheduleFragment fragment;
    private final LinearLayout firstLayout;
    private final LinearLayout secondLayout;
    private final TextView textView;
    private final int firstValue;
    private final int secondValue;

    public ItemMoreClickListener(MyScheduleFragment fragment, LinearLayout firstLayout, LinearLayout secondLayout, TextView textView,int firstValue,int secondValue) {
        this.fragment = fragment;
        this.firstLayout = firstLayout;
        this.secondLayout = secondLayout;
        this.textView = textView;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
    }

    @Override
    public final void onClick(View view) {
        // Every click sends the same captured values, so the fragment cannot tell one click on
        // this listener from the next except by the view argument.
        this.fragment._lambda$itemMore$7$MyScheduleFragment(this.firstLayout, this.secondLayout, this.textView, this.firstValue, this.secondValue, view);
    }
}
