/*
 * Shows a numbered list of SignInRecordModel entries, one item_signin_record row each, with a
 * running index, student number, name and a number from the model. The adapter keeps its own copy
 * of the list given to the constructor, and setItem adds to it. notifyDataSetChanged(List)
 * replaces the list with the caller's list and redraws. Rows are recycled with their TextViews
 * cached in a ViewHoledr tag.
 */
package com.zenmevel.apple.nongda.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenmevel.apple.nongda.R;
import com.zenmevel.apple.nongda.model.SignInRecordModel;

import java.util.ArrayList;
import java.util.List;

public class SignInRecordAdapter extends BaseAdapter {

	private Context c;
	private List<SignInRecordModel> list = new ArrayList<SignInRecordModel>();

	public SignInRecordAdapter(Context c, List<SignInRecordModel> list2) {
		super();
		this.c = c;
		// list2 must not be null; the loop copies references only, so the model objects stay
		// shared with the caller.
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
	public void setItem(SignInRecordModel item) {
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
			convertView = View.inflate(c, R.layout.item_signin_record, null);
			holedr = new ViewHoledr();
			holedr.xuhao = (TextView) convertView.findViewById(R.id.xuhao);
			holedr.stuno = (TextView) convertView.findViewById(R.id.stuno);
			holedr.stuname = (TextView) convertView.findViewById(R.id.stuname);
			holedr.stunumber = (TextView) convertView
					.findViewById(R.id.stunumber);

			convertView.setTag(holedr);
		} else {
			holedr = (ViewHoledr) convertView.getTag();
		}
		SignInRecordModel item = list.get(position);
		// The index is 1-based and comes from the row's position in the current list, so position
		// 0 shows "1" whatever the model holds.
		holedr.xuhao.setText((position + 1) + "");
		holedr.stuno.setText(item.getStudentNo());
		holedr.stuname.setText(item.getName());
		// Appending "" turns whatever getNumber returns into a string; a bare int would pick the
		// setText overload that reads a resource id.
		holedr.stunumber.setText(item.getNumber() + "");

		return convertView;
	}

	public void notifyDataSetChanged(List<SignInRecordModel> list) {
		// Adopts the caller's list itself, not a copy, so later setItem calls add to that list and
		// a null here makes getCount return 0.
		this.list = list;
		this.notifyDataSetChanged();
	}

	static class ViewHoledr {
		private TextView xuhao;
		private TextView stuno;
		private TextView stuname;
		private TextView stunumber;

	}

}
