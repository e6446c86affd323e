/*
 * Shows one item_sport_record row per SportsRecordModel with the exercise date and a step count.
 * The constructor copies the given models into the adapter's own list, setItem appends one, and
 * notifyDataSetChanged(List) swaps in the caller's list by reference and redraws. Recycled rows
 * keep their two TextViews in a ViewHoledr tag.
 */
package com.zenmevel.apple.nongda.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenmevel.apple.nongda.R;
import com.zenmevel.apple.nongda.model.SportsRecordModel;

import java.util.ArrayList;
import java.util.List;

public class SportsRecordsAdapter extends BaseAdapter {

	private Context c;
	private List<SportsRecordModel> list = new ArrayList<SportsRecordModel>();

	public SportsRecordsAdapter(Context c, List<SportsRecordModel> list) {
		super();
		this.c = c;
		// The parameter shadows the field, so the loop copies from the argument into this.list;
		// the argument must not be null.
		for (int i = 0; i < list.size(); i++) {
			this.list.add(list.get(i));
		}

	}

	public int getCount() {
		return list != null ? list.size() : 0;
	}

	/**
	 * 添加子element
	 * 
	 * @param item
	 */
	public void setItem(SportsRecordModel item) {
		list.add(item);
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHoledr holedr;
		if (convertView == null) {
			convertView = View.inflate(c, R.layout.item_sport_record, null);
			holedr = new ViewHoledr();
			holedr.time_textview = (TextView) convertView
					.findViewById(R.id.time_textview);
			holedr.record_textview = (TextView) convertView
					.findViewById(R.id.record_textview);
			
			convertView.setTag(holedr);
		} else {
			holedr = (ViewHoledr) convertView.getTag();
		}
		SportsRecordModel item = list.get(position);
		holedr.time_textview.setText(item.getExerciseDate());
		// The step count is followed by the suffix "步", so 1200 steps shows "1200步"; the string
		// join also keeps an int away from the resource-id setText overload.
		holedr.record_textview.setText(item.getStep()+"步");


		return convertView;
	}

	public void notifyDataSetChanged(List<SportsRecordModel> list) {
		// After this call the adapter reads from and appends to the caller's list, and a null list
		// gives a count of 0.
		this.list = list;
		this.notifyDataSetChanged();
	}

	static class ViewHoledr {

		private TextView time_textview;
		private TextView record_textview;

	}

}
