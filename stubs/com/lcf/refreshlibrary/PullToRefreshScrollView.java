// Stand-in for com.lcf.refreshlibrary (a fork of chrisbanes' Android-PullToRefresh): a ScrollView that
// refreshes when pulled; the child given in XML goes into the ScrollView.
package com.lcf.refreshlibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        return new ScrollView(context, attrs);
    }
}
