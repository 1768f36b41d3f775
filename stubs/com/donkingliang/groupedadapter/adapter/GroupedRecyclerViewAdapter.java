// Stand-in for GroupedRecyclerViewAdapter (com.donkingliang.groupedadapter), which no registry serves:
// a RecyclerView adapter over groups, each shown as an optional header row, its children and an
// optional footer row. Subclasses give the counts, the layouts and the binding.
package com.donkingliang.groupedadapter.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;

/**
 * Maps each adapter position to its group, child and row type by walking the groups from the first
 * on every call, so each lookup takes time in proportion to the number of groups. Every header,
 * child and footer row gets the fixed type 1, 2 or 3 here, whereas the library lets a subclass
 * choose row view types per group.
 */
public abstract class GroupedRecyclerViewAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private static final int TYPE_HEADER = 1;
    private static final int TYPE_FOOTER = 2;
    private static final int TYPE_CHILD = 3;

    protected Context mContext;

    public GroupedRecyclerViewAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (int group = 0; group < getGroupCount(); group++) {
            count += countGroupItems(group);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return locate(position)[2];
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout;
        if (viewType == TYPE_HEADER) {
            layout = getHeaderLayout(viewType);
        } else if (viewType == TYPE_FOOTER) {
            layout = getFooterLayout(viewType);
        } else {
            layout = getChildLayout(viewType);
        }
        View view = LayoutInflater.from(mContext).inflate(layout, parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        int[] place = locate(position);
        if (place[2] == TYPE_HEADER) {
            onBindHeaderViewHolder(holder, place[0]);
        } else if (place[2] == TYPE_FOOTER) {
            onBindFooterViewHolder(holder, place[0]);
        } else {
            onBindChildViewHolder(holder, place[0], place[1]);
        }
    }

    private int countGroupItems(int group) {
        return (hasHeader(group) ? 1 : 0) + getChildrenCount(group) + (hasFooter(group) ? 1 : 0);
    }

    // group, child (-1 for a header or footer) and row type of an adapter position
    private int[] locate(int position) {
        int start = 0;
        for (int group = 0; group < getGroupCount(); group++) {
            int offset = position - start;
            int count = countGroupItems(group);
            if (offset < count) {
                if (hasHeader(group)) {
                    if (offset == 0) {
                        return new int[]{group, -1, TYPE_HEADER};
                    }
                    offset--;
                }
                if (offset < getChildrenCount(group)) {
                    return new int[]{group, offset, TYPE_CHILD};
                }
                return new int[]{group, -1, TYPE_FOOTER};
            }
            start += count;
        }
        throw new IndexOutOfBoundsException("position " + position + " of " + getItemCount());
    }

    public abstract int getGroupCount();

    public abstract int getChildrenCount(int groupPosition);

    public abstract boolean hasHeader(int groupPosition);

    public abstract boolean hasFooter(int groupPosition);

    public abstract int getHeaderLayout(int viewType);

    public abstract int getFooterLayout(int viewType);

    public abstract int getChildLayout(int viewType);

    public abstract void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition);
}
