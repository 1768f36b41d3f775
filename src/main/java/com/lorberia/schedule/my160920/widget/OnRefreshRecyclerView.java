/*
 * A RecyclerView subclass whose three constructors only pass their arguments on to RecyclerView,
 * so it adds no behavior of its own and acts exactly like a plain RecyclerView.
 */
package com.lorberia.schedule.my160920.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class OnRefreshRecyclerView extends RecyclerView {
    public OnRefreshRecyclerView(Context context) {
        super(context);
    }

    public OnRefreshRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public OnRefreshRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}
