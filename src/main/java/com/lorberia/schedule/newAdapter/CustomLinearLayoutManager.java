package com.lorberia.schedule.newAdapter;

import android.content.Context;

import com.lorberia.schedule.my160920.ScrollLinearLayoutManager;

/**
 * The name CalenderAdapter uses for ScrollLinearLayoutManager (a LinearLayoutManager whose
 * scrolling can be turned off with setScrollEnabled).
 */
public class CustomLinearLayoutManager extends ScrollLinearLayoutManager {

    public CustomLinearLayoutManager(Context context) {
        super(context);
    }
}
