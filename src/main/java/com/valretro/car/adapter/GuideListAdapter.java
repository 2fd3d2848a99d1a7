package com.valretro.car.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valretro.car.R;

import java.util.List;
import java.util.Map;

/**
 * Base of the self-diagnosis list adapters. Each row shows one value of its server map in the
 * TextView textViewId and carries the row's "ID" in the hidden TextView yc, which the activities
 * read back on a click. The row is built in code.
 */
public class GuideListAdapter extends BaseAdapter {

	private Context context;
	private List<Map<String, String>> list;
	private String textKey;
	private int textViewId;

	protected GuideListAdapter(Context context, List<Map<String, String>> list,
			String textKey, int textViewId) {
		this.context = context;
		this.list = list;
		this.textKey = textKey;
		this.textViewId = textViewId;
	}

	/**
	 * Shows a new result list.
	 */
	public void updateListView(List<Map<String, String>> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout row = (LinearLayout) convertView;
		if (row == null) {
			row = new LinearLayout(context);
			row.setPadding(30, 30, 30, 30);
			addText(row, textViewId, View.VISIBLE);
			addText(row, R.id.yc, View.GONE);
		}
		Map<String, String> item = list.get(position);
		setText(row, textViewId, item, textKey);
		setText(row, R.id.yc, item, "ID");
		bindRow(row, item);
		return row;
	}

	/**
	 * Adds a TextView with the given id and visibility to the row.
	 */
	protected void addText(LinearLayout row, int id, int visibility) {
		TextView text = new TextView(context);
		text.setId(id);
		text.setTextSize(16);
		text.setVisibility(visibility);
		row.addView(text);
	}

	/**
	 * Puts the map value of key into the row's TextView id. The parsed reply may hold numbers,
	 * so the value is read as an Object.
	 */
	protected void setText(View row, int id, Map<String, ?> item, String key) {
		Object value = item.get(key);
		((TextView) row.findViewById(id)).setText(value == null ? "" : String.valueOf(value));
	}

	/**
	 * Hook for rows that carry more fields; called after the text and yc are set.
	 */
	protected void bindRow(LinearLayout row, Map<String, String> item) {
	}
}
