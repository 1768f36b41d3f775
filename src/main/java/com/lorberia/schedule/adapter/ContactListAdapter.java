/*
 * Feeds a contact list in which each row is a one-entry map from a group letter to the contact's
 * "disPlayName" and "phoneNumber". Rows of one group must be adjacent, because a header is shown
 * only where a row's letter differs from the row before. The same letter lookup, catalog, drives
 * the SectionIndexer methods used to jump to a letter and the pinned-header callbacks. The adapter
 * is also the scroll listener, and on every scroll it asks a PinnedListView to reconfigure its
 * header for the first visible row.
 */
package com.lorberia.schedule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.lorberia.schedule.R;
import com.lorberia.schedule.util.PinnedListView;

import java.util.List;
import java.util.Map;

/**
 * 手机联系人列表。每行数据是只有一项的 Map：键是分组字母（"A"…"Z" 或 "#"），值是
 * {disPlayName, phoneNumber}。每组第一行上面显示字母标题，当前组的标题固定在列表顶部
 * （PinnedListView），右边字母条（SideBar）用 SectionIndexer 跳到某个字母。
 * 这里的 section 就是字母的字符值，如 'A'。
 */
public class ContactListAdapter extends BaseAdapter implements SectionIndexer,
		AbsListView.OnScrollListener, PinnedListView.PinnedHeaderAdapter {

	private Context context;
	private List<Map<String, Map<String, String>>> mList;

	public ContactListAdapter(Context context, List<Map<String, Map<String, String>>> mList) {
		this.context = context;
		this.mList = mList;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** position 行的分组字母 */
	private String catalog(int position) {
		Map<String, Map<String, String>> mMap = mList.get(position);
		// A row with an empty map falls into "#"; otherwise the map's first (and expected only)
		// key is the letter.
		return mMap.isEmpty() ? "#" : mMap.keySet().iterator().next();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewWapper viewWapper;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.contact_list_item, null);
			viewWapper = new ViewWapper(convertView);
			convertView.setTag(viewWapper);
		} else {
			viewWapper = (ViewWapper) convertView.getTag();
		}
		String catalog = catalog(position);
		// person is null when the map has no entry for that key, and the name and number are then
		// cleared rather than left over from the recycled row.
		Map<String, String> person = mList.get(position).get(catalog);

		TextView tvCatalog = viewWapper.getCatalog();
		// 每组的第一行显示组标题
		if (position == 0 || !catalog.equals(catalog(position - 1))) {
			tvCatalog.setVisibility(View.VISIBLE);
			tvCatalog.setText(catalog);
		} else {
			tvCatalog.setVisibility(View.GONE);
		}
		viewWapper.getName().setText(person == null ? "" : person.get("disPlayName"));
		viewWapper.getNumber().setText(person == null ? "" : person.get("phoneNumber"));
		return convertView;
	}

	// ==================== SectionIndexer ====================

	@Override
	public Object[] getSections() {
		return null;
	}

	/** 以字母 section（字符值）开头的第一行，没有时为 -1 */
	@Override
	public int getPositionForSection(int section) {
		// Linear scan for the first row whose upper-cased letter equals section; for example,
		// passing 'B' (66) returns the index of the first "B" row. Returns -1 when no row has that
		// letter, so callers must check before scrolling.
		for (int i = 0; i < getCount(); i++) {
			String catalog = catalog(i);
			if (catalog.length() > 0 && catalog.toUpperCase().charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}

	/** position 行的分组字母（字符值） */
	@Override
	public int getSectionForPosition(int position) {
		String catalog = catalog(position);
		// An empty group key maps to '#', so every row has a section.
		return catalog.length() > 0 ? catalog.toUpperCase().charAt(0) : '#';
	}

	// ==================== PinnedHeaderAdapter ====================

	@Override
	public int getPinnedHeaderState(int position) {
		// A negative position or an empty list hides the pinned header.
		if (position < 0 || getCount() == 0) {
			return PINNED_HEADER_GONE;
		}
		int next = position + 1;
		// 下一行是新的一组时，当前标题被它往上推
		if (next < getCount() && !catalog(next).equals(catalog(position))) {
			return PINNED_HEADER_PUSHED_UP;
		}
		// Otherwise the next row is in the same group, or position is the last row, so the header
		// stays fully shown.
		return PINNED_HEADER_VISIBLE;
	}

	@Override
	public void configurePinnedHeader(View header, int position, int alpha) {
		// The header may be the title TextView itself or a layout that contains
		// list_section_title; if neither gives a TextView, the header is left unchanged.
		TextView title = header instanceof TextView ? (TextView) header
				: (TextView) header.findViewById(R.id.list_section_title);
		if (title != null) {
			title.setText(catalog(position));
		}
	}

	// ==================== OnScrollListener ====================

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Only a PinnedListView has a header to move; firstVisibleItem is the row whose group
		// letter the pinned header should show.
		if (view instanceof PinnedListView) {
			((PinnedListView) view).configureHeaderView(firstVisibleItem);
		}
	}

	class ViewWapper {
		private View view;
		private TextView contact_tv_catalog, contact_tv_name, contact_tv_number;

		ViewWapper(View view) {
			this.view = view;
		}

		TextView getCatalog() {
			if (contact_tv_catalog == null) {
				contact_tv_catalog = (TextView) view.findViewById(R.id.contact_tv_catalog);
			}
			return contact_tv_catalog;
		}

		TextView getName() {
			if (contact_tv_name == null) {
				contact_tv_name = (TextView) view.findViewById(R.id.contact_tv_name);
			}
			return contact_tv_name;
		}

		TextView getNumber() {
			if (contact_tv_number == null) {
				contact_tv_number = (TextView) view.findViewById(R.id.contact_tv_number);
			}
			return contact_tv_number;
		}
	}
}
