/*
 * Keeps a group of swipe rows in one static list of weak references that all instances share. Each
 * row installs a listener at construction that, when its swipe is judged leftward, closes the
 * other grouped rows. shrinkAllView() closes every grouped row. Both paths read the group only
 * through liveViews(), which also drops rows that have been garbage collected.
 */
package com.lorberia.schedule.my160920;

import android.content.Context;
import android.util.AttributeSet;

import com.lorberia.schedule.widget.SwipeLinearLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 左滑出菜单的行 (the first child is the content, the second the menu; see SwipeLinearLayout).
 * Rows handed to addSwipeView() form one group: opening one of them closes the others, and
 * shrinkAllView() closes them all.
 */
public class SwipeLayout extends SwipeLinearLayout {

    /**
     * Weak references let the list hold rows without keeping them alive; entries whose row is gone
     * are removed in liveViews().
     */
    private static final List<WeakReference<SwipeLayout>> swipeViews = new ArrayList<>();

    public SwipeLayout(Context context) {
        super(context);
        init();
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOnSwipeListener(new OnSwipeListener() {
            @Override
            public void onDirectionJudged(SwipeLinearLayout swipeLinearLayout, boolean isLeft) {
                // 滑开一条时收起其他条目
                for (SwipeLayout view : liveViews()) {
                    // A leftward swipe sends scrollAuto(1) to every other grouped row; any other
                    // direction sends it to every grouped row, this one included if it was added.
                    if (view != swipeLinearLayout || !isLeft) {
                        view.scrollAuto(1);
                    }
                }
            }
        });
    }

    /** 加入同一组的行 */
    public static void addSwipeView(SwipeLayout swipeLayout) {
        // There is no duplicate check, so a row added twice is listed twice and gets scrollAuto(1)
        // twice.
        swipeViews.add(new WeakReference<>(swipeLayout));
    }

    /** 收起所有的行 */
    public static void shrinkAllView() {
        for (SwipeLayout view : liveViews()) {
            view.scrollAuto(1);
        }
    }

    /**
     * Returns a separate list of strong references so callers can loop over it freely, and prunes
     * cleared references through the iterator; this is the only place entries leave the list.
     */
    private static List<SwipeLayout> liveViews() {
        List<SwipeLayout> views = new ArrayList<>();
        Iterator<WeakReference<SwipeLayout>> it = swipeViews.iterator();
        while (it.hasNext()) {
            SwipeLayout view = it.next().get();
            if (view == null) {
                it.remove();
            } else {
                views.add(view);
            }
        }
        return views;
    }
}
