/*
 * Shows one item_signin_results row per SignInResultsModel, filled from getSubName, getName and
 * the number of entries in getTestDate. The constructor copies the incoming models into a private
 * list, setItem appends one, and notifyDataSetChanged(List) replaces the list with the caller's
 * and redraws. The three row TextViews are cached in a ViewHoledr kept as the recycled view's tag.
 */
package com.zenmevel.apple.nongda.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenmevel.apple.nongda.R;
import com.zenmevel.apple.nongda.model.SignInResultsModel;

import java.util.ArrayList;
import java.util.List;

public class SignInResultsAdapter extends BaseAdapter {

	private Context c;
	private List<SignInResultsModel> list = new ArrayList<SignInResultsModel>();

	public SignInResultsAdapter(Context c, List<SignInResultsModel> list2) {
		super();
		this.c = c;
		// list2 must not be null; the models are shared with the caller, not cloned.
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
	public void setItem(SignInResultsModel item) {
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
			convertView = View.inflate(c, R.layout.item_signin_results, null);
			holedr = new ViewHoledr();
			holedr.kecheng = (TextView) convertView.findViewById(R.id.kecheng);
			holedr.jiaoshi = (TextView) convertView.findViewById(R.id.jiaoshi);
			holedr.cishu = (TextView) convertView.findViewById(R.id.cishu);

			convertView.setTag(holedr);
		} else {
			holedr = (ViewHoledr) convertView.getTag();
		}
		SignInResultsModel item = list.get(position);
		holedr.kecheng.setText(item.getSubName());
		holedr.jiaoshi.setText(item.getName());
		// The count column is the size of the getTestDate list, so a model with three entries
		// shows "3"; getTestDate must not return null.
		holedr.cishu.setText(item.getTestDate().size() + "");

		return convertView;
	}

	public void notifyDataSetChanged(List<SignInResultsModel> list) {
		// After this call the adapter reads and appends to the caller's list directly.
		this.list = list;
		this.notifyDataSetChanged();
	}

	static class ViewHoledr {

		private TextView kecheng;
		private TextView jiaoshi;
		private TextView cishu;

	}

}
