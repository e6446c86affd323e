/*
 * Lists SignInRecordMxModel entries in item_signin_record_mx rows, each showing a class name, a
 * date, the class date with start time, a state label, and start and close times. The state code
 * decides both the label text and whether hidelayout, the block holding the two times, is shown.
 * The list is copied in the constructor, grown by setItem and replaced by reference in
 * notifyDataSetChanged(List). Recycled rows keep their seven views in a ViewHoledr tag so
 * findViewById runs once per inflated row.
 */
package com.zenmevel.apple.nongda.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenmevel.apple.nongda.R;
import com.zenmevel.apple.nongda.model.SignInRecordMxModel;

import java.util.ArrayList;
import java.util.List;

public class SignInRecordMxAdapter extends BaseAdapter {

	private Context c;
	private List<SignInRecordMxModel> list = new ArrayList<SignInRecordMxModel>();

	public SignInRecordMxAdapter(Context c, List<SignInRecordMxModel> list2) {
		super();
		this.c = c;
		// list2 must not be null; only references are copied into the adapter's own ArrayList.
		for (int i = 0; i < list2.size(); i++) {
			this.list.add(list2.get(i));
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
	public void setItem(SignInRecordMxModel item) {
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
			convertView = View.inflate(c, R.layout.item_signin_record_mx, null);
			holedr = new ViewHoledr();
			holedr.tv_classname = (TextView) convertView
					.findViewById(R.id.tv_classname);
			holedr.tv_odate = (TextView) convertView.findViewById(R.id.tv_odate);
			holedr.tv_classdate = (TextView) convertView
					.findViewById(R.id.tv_classdate);
			holedr.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
			holedr.tv_startdate = (TextView) convertView
					.findViewById(R.id.tv_startdate);
			holedr.tv_closedate = (TextView) convertView
					.findViewById(R.id.tv_closedate);
			holedr.hidelayout = (LinearLayout) convertView
					.findViewById(R.id.hidelayout);

			convertView.setTag(holedr);
		} else {
			holedr = (ViewHoledr) convertView.getTag();
		}
		SignInRecordMxModel item = list.get(position);
		holedr.tv_classname.setText(item.getClassName());
		holedr.tv_odate.setText(item.getODate());
		// The class date and the start time are joined with a single space into one field.
		holedr.tv_classdate.setText(item.getClassDate() + " "
				+ item.getStartTime());
		// Codes "1", "2", "3" and "9" each map to a fixed label, and only "2" makes hidelayout
		// visible. getState must not be null. Any other code sets neither the label nor the
		// visibility, so a recycled row keeps what its previous item showed.
		if (item.getState().equals("1")) {
			holedr.tv_state.setText("未签到");
			holedr.hidelayout.setVisibility(View.GONE);
		} else if (item.getState().equals("2")) {
			holedr.tv_state.setText("已签到");
			holedr.hidelayout.setVisibility(View.VISIBLE);
		} else if (item.getState().equals("3")) {
			holedr.tv_state.setText("请假");
			holedr.hidelayout.setVisibility(View.GONE);
		} else if (item.getState().equals("9")) {
			holedr.tv_state.setText("旷课");
			holedr.hidelayout.setVisibility(View.GONE);
		}

		// The times are set even when hidelayout is gone, so the row is already filled if the same
		// view is later shown for a state "2" item.
		holedr.tv_startdate.setText(item.getTestDate());
		holedr.tv_closedate.setText(item.getOverDate());

		return convertView;
	}

	public void notifyDataSetChanged(List<SignInRecordMxModel> list) {
		// Takes the caller's list by reference; later setItem calls and outside changes to that
		// list both reach the adapter.
		this.list = list;
		this.notifyDataSetChanged();
	}

	static class ViewHoledr {

		private TextView tv_classname;
		private TextView tv_odate;
		private TextView tv_classdate;
		private TextView tv_state;
		private TextView tv_startdate;
		private TextView tv_closedate;
		private LinearLayout hidelayout;

	}

}
