/*
 * Draws # and A to Z in equal bands down its height and turns a touch into a jump in the attached
 * list. onTouchEvent maps the touch's y to a band and, while the finger is down or moving, shows
 * that character in the optional dialog TextView. It then asks the list's SectionIndexer,
 * unwrapped from any header wrapper, for that character's position. Any other action hides the
 * dialog text.
 */
package com.lorberia.schedule.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

/**
 * 联系人列表右边的字母条（# A-Z）。手指按在某个字母上时，列表跳到以这个字母开头的第一行，
 * 并在 setTextView 给的 TextView 里显示这个字母，松手后隐藏。
 * 列表的适配器要实现 SectionIndexer：getPositionForSection 收到的是字母的字符值（如 'A'），
 * 没有这个字母时返回 -1。
 */
public class SideBar extends View {

	private static final char[] LETTERS = { '#', 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J',
			'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z' };

	private PinnedListView list;
	private TextView mDialogText;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SideBar(Context context) {
		super(context);
		init(context);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		paint.setColor(Color.parseColor("#565656"));
		// The text size is 11 scaled pixels, so it follows the user's font-size setting.
		paint.setTextSize(11 * context.getResources().getDisplayMetrics().scaledDensity);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setListView(PinnedListView list) {
		this.list = list;
	}

	public void setTextView(TextView mDialogText) {
		this.mDialogText = mDialogText;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		int height = getHeight();
		if (height <= 0) {
			return true;
		}
		// Each of the 27 characters owns height/27 pixels. On a 540 px bar, a touch at y = 110
		// gives 110 / 540 * 27 = 5.5, truncated to 5, which is E. Touches dragged above or below
		// the bar are clamped to # and Z.
		int idx = (int) (event.getY() / height * LETTERS.length);
		if (idx < 0) {
			idx = 0;
		} else if (idx >= LETTERS.length) {
			idx = LETTERS.length - 1;
		}
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
			if (mDialogText != null) {
				mDialogText.setVisibility(View.VISIBLE);
				mDialogText.setText(String.valueOf(LETTERS[idx]));
			}
			SectionIndexer indexer = indexer();
			if (indexer != null) {
				// The char widens to its int code, so the indexer receives a character value such
				// as 65 for 'A', not a band index.
				int position = indexer.getPositionForSection(LETTERS[idx]);
				if (position != -1) {
					// The indexer works in adapter positions, so the list's header-view count is
					// added to land on the right row.
					list.setSelection(position + list.getHeaderViewsCount());
				}
			}
		} else if (mDialogText != null) {
			mDialogText.setVisibility(View.INVISIBLE);
		}
		return true;
	}

	private SectionIndexer indexer() {
		if (list == null) {
			return null;
		}
		ListAdapter adapter = list.getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {
			// Once headers or footers are added, getAdapter returns a HeaderViewListAdapter. The
			// real adapter is unwrapped before the SectionIndexer check.
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		return adapter instanceof SectionIndexer ? (SectionIndexer) adapter : null;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The bottom edge of each band serves as the text baseline for its character.
		float heightCenter = getHeight() / (float) LETTERS.length;
		float widthCenter = getWidth() / 2f;
		for (int i = 0; i < LETTERS.length; i++) {
			canvas.drawText(String.valueOf(LETTERS[i]), widthCenter, heightCenter * (i + 1), paint);
		}
	}
}
