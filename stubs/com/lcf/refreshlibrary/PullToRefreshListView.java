// Stand-in for com.lcf.refreshlibrary (a fork of chrisbanes' Android-PullToRefresh): a ListView that
// refreshes when pulled down and, in mode BOTH or PULL_FROM_END, when pulled up at its end.
package com.lcf.refreshlibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        return new ListView(context, attrs);
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }
}
