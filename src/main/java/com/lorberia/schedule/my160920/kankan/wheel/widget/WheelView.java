/*
 * Draws a vertical wheel of an adapter's items and turns vertical drags into item changes. Its
 * state is the current index plus a pixel offset, scrollingOffset, that is added to every row's
 * position when drawing. doScroll() converts whole rows of offset into setCurrentItem() calls and
 * keeps the remainder, and justify() rounds the remainder to a row on release and clears it. Apart
 * from the clamp in setAdapter(), currentItem changes only through setCurrentItem(), which
 * notifies listeners, so a drag fires one onChanged for each step it takes.
 */
package com.lorberia.schedule.my160920.kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.LinkedList;
import java.util.List;

/**
 * Numeric/text wheel: shows getVisibleItems() rows of the adapter's items with the current item in
 * the middle between two lines. Dragging vertically moves the current item (wrapping round when
 * cyclic); on release the wheel settles on a whole item. Every change of the current item, by
 * setCurrentItem() or by dragging, is reported to the OnWheelChangedListeners.
 */
public class WheelView extends View {

    /** Default count of visible items */
    private static final int DEF_VISIBLE_ITEMS = 5;
    /**
     * Converted to pixels in initData; the row height is twice the converted size.
     */
    private static final int TEXT_SIZE_SP = 18;
    private static final int ITEMS_TEXT_COLOR = 0xFF888888;
    private static final int VALUE_TEXT_COLOR = 0xFF000000;
    private static final int LINE_COLOR = 0xFFDDDDDD;

    /**
     * May be null; the methods treat a null adapter like one with no items.
     */
    private WheelAdapter adapter = null;
    /**
     * Stays within 0 to count-1 while the adapter has items, and is 0 when it has none.
     */
    private int currentItem = 0;
    private int visibleItems = DEF_VISIBLE_ITEMS;
    private boolean isCyclic = false;

    private final TextPaint itemsPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint valuePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    /**
     * At 18sp with a density of 2 and font scale 1, the text is 36px and each row is 72px.
     */
    private int itemHeight;

    // scrolling
    private int scrollingOffset;
    private float lastTouchedY;

    /**
     * Called in the order they were added; a listener added twice is called twice.
     */
    private final List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();

    public WheelView(Context context) {
        super(context);
        initData(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData(context);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initData(context);
    }

    private void initData(Context context) {
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP,
                context.getResources().getDisplayMetrics());
        itemsPaint.setTextSize(textSize);
        itemsPaint.setColor(ITEMS_TEXT_COLOR);
        itemsPaint.setTextAlign(Paint.Align.CENTER);
        valuePaint.setTextSize(textSize);
        valuePaint.setColor(VALUE_TEXT_COLOR);
        valuePaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(LINE_COLOR);
        itemHeight = (int) (textSize * 2);
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        int count = adapter == null ? 0 : adapter.getItemsCount();
        // This clamp sets currentItem directly, so listeners are not told; with a null or empty
        // adapter the index becomes 0.
        if (currentItem >= count) {
            // 新的数据更少时, 停在最后一项
            currentItem = Math.max(0, count - 1);
        }
        // A half-finished drag offset belongs to the old items, so it is dropped.
        scrollingOffset = 0;
        // The measured width depends on the item texts, so a new adapter needs a new layout pass.
        requestLayout();
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean isCyclic) {
        this.isCyclic = isCyclic;
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    /** Tells the listeners that the current item changed */
    protected void notifyChangingListeners(int oldValue, int newValue) {
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Selects an item. Out of range indexes wrap round on a cyclic wheel and are ignored
     * otherwise.
     */
    public void setCurrentItem(int index) {
        // With nothing to select, the call is ignored and currentItem keeps its value.
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        int count = adapter.getItemsCount();
        if (index < 0 || index >= count) {
            if (isCyclic) {
                // Adding count until the index is non-negative and then taking the remainder maps
                // -1 with 5 items to 4, and 7 to 2.
                while (index < 0) {
                    index += count;
                }
                index %= count;
            } else {
                return;
            }
        }
        // Listeners fire only on a real change and after currentItem is set, so getCurrentItem()
        // inside onChanged returns the new index.
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            notifyChangingListeners(old, currentItem);
            invalidate();
        }
    }

    /** Text of the item at index, wrapping round when cyclic; null when there is none */
    private String getItemText(int index) {
        if (adapter == null) {
            return null;
        }
        int count = adapter.getItemsCount();
        if (count == 0) {
            return null;
        }
        // Used by onDraw for the neighbouring rows; past either end of a non-cyclic wheel it
        // returns null, and that row is left blank.
        if (index < 0 || index >= count) {
            if (!isCyclic) {
                return null;
            }
            while (index < 0) {
                index += count;
            }
            index %= count;
        }
        return adapter.getItem(index);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width = widthSize;
        if (widthMode != MeasureSpec.EXACTLY) {
            // When the width is not fixed, it is the widest of maxLength digit widths (4 digits
            // when the adapter gives none) and every item's measured text.
            int maxLength = adapter == null ? -1 : adapter.getMaximumLength();
            if (maxLength <= 0) {
                maxLength = 4;
            }
            float textWidth = maxLength * itemsPaint.measureText("0");
            int count = adapter == null ? 0 : adapter.getItemsCount();
            for (int i = 0; i < count; i++) {
                String item = adapter.getItem(i);
                if (item != null) {
                    textWidth = Math.max(textWidth, itemsPaint.measureText(item));
                }
            }
            // Adds padding plus one row height of margin, so 100px text, 10px padding on each side
            // and 72px rows give 192px; AT_MOST then caps this at the offered size.
            width = (int) Math.ceil(textWidth) + getPaddingLeft() + getPaddingRight() + itemHeight;
            if (widthMode == MeasureSpec.AT_MOST) {
                width = Math.min(width, widthSize);
            }
        }
        int height = heightSize;
        if (heightMode != MeasureSpec.EXACTLY) {
            // Fits exactly visibleItems rows, so 5 rows of 72px give 360px plus padding.
            height = itemHeight * visibleItems + getPaddingTop() + getPaddingBottom();
            if (heightMode == MeasureSpec.AT_MOST) {
                height = Math.min(height, heightSize);
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        // 选中项上下的线
        canvas.drawRect(0, centerY - itemHeight / 2f - 1, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawRect(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f + 1, linePaint);

        Paint.FontMetrics fm = itemsPaint.getFontMetrics();
        // Ascent is negative and descent positive, so this shift centres the glyphs vertically on
        // y instead of sitting them on it.
        float baselineShift = -(fm.ascent + fm.descent) / 2f;
        // Draws one extra row beyond half the visible count on each side, so rows sliding in
        // during a drag appear before they reach the edge; with 5 visible items, i runs from -3 to
        // 3.
        int half = visibleItems / 2 + 1;
        for (int i = -half; i <= half; i++) {
            String text = getItemText(currentItem + i);
            if (text == null) {
                continue;
            }
            // Row i sits i rows from the centre, moved by the part of the drag not yet turned into
            // an item change.
            float y = centerY + i * itemHeight + scrollingOffset + baselineShift;
            // Only the centre row uses the darker value paint; the others use the grey item paint.
            canvas.drawText(text, centerX, y, i == 0 ? valuePaint : itemsPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns true even with no items, so the wheel still consumes the gesture.
        if (adapter == null || adapter.getItemsCount() == 0) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchedY = event.getY();
                if (getParent() != null) {
                    // Stops an enclosing scrolling parent from taking over a gesture that started
                    // on the wheel.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Only whole pixels are applied, and lastTouchedY moves only when at least one
                // pixel is used, so sub-pixel moves add up until they reach a pixel.
                int delta = (int) (event.getY() - lastTouchedY);
                if (delta != 0) {
                    lastTouchedY = event.getY();
                    doScroll(delta);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release or cancel snaps the wheel to a whole row.
                justify();
                break;
        }
        return true;
    }

    /** Moves the wheel by delta pixels (down is positive), changing the current item per row */
    private void doScroll(int delta) {
        // count is the number of whole rows the offset spans, with integer division truncating
        // toward zero; with 72px rows an offset of 150 gives count 2, and a drag down moves to an
        // earlier item.
        scrollingOffset += delta;
        int count = scrollingOffset / itemHeight;
        int pos = currentItem - count;
        int items = adapter.getItemsCount();
        if (isCyclic) {
            while (pos < 0) {
                pos += items;
            }
            pos %= items;
        } else if (pos < 0) {
            count = currentItem;
            pos = 0;
        } else if (pos >= items) {
            count = currentItem - items + 1;
            pos = items - 1;
        }
        // setCurrentItem runs the listeners, and any call they make to setAdapter zeroes
        // scrollingOffset; working from this saved copy keeps the drag's remainder either way.
        int offset = scrollingOffset;
        if (pos != currentItem) {
            setCurrentItem(pos);
        }
        // Keeps only the part of a row not yet consumed: 150 minus 2 rows of 72 leaves 6.
        scrollingOffset = offset - count * itemHeight;
        if (!isCyclic) {
            // 到头时不再越界
            if ((currentItem == 0 && scrollingOffset > 0) || (currentItem == items - 1 && scrollingOffset < 0)) {
                scrollingOffset = 0;
            }
        }
        invalidate();
    }

    /** Settles on the nearest whole item */
    private void justify() {
        // A remainder over half a row is finished in the same direction. With 72px rows, an offset
        // of 40 scrolls 32 more and moves one item, while an offset of 30 is simply dropped.
        if (Math.abs(scrollingOffset) > itemHeight / 2) {
            int sign = scrollingOffset > 0 ? 1 : -1;
            doScroll(sign * (itemHeight - Math.abs(scrollingOffset)));
        }
        // Always cleared, so the wheel comes to rest with the current item exactly centred.
        scrollingOffset = 0;
        invalidate();
    }
}
