/*
 * Feeds a ListView with one row per DateBean, each row showing a sign-in value and a sign-out
 * value from the item_signin_info layout. The constructor copies the given beans into the
 * adapter's own list, setItem appends one bean, and notifyDataSetChanged(List) swaps in the
 * caller's list before asking the view to redraw. getView reuses recycled rows through a
 * ViewHoledr stored as the row's tag, so each inflated row looks up its two TextViews only once.
 */
package com.zenmevel.apple.nongda.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenmevel.apple.nongda.R;
import com.zenmevel.apple.nongda.model.SignInResultsModel;
import com.zenmevel.apple.nongda.model.SignInResultsModel.DateBean;

import java.util.ArrayList;
import java.util.List;

public class SignInInfoAdapter extends BaseAdapter {

	private Context c;
	/**
	 * Starts as a private ArrayList, but after notifyDataSetChanged(List) it is the caller's own
	 * list, so setItem then appends to that list as well.
	 */
	private List<DateBean> list = new ArrayList<SignInResultsModel.DateBean>();

	public SignInInfoAdapter(Context c, List<DateBean> list2) {
		super();
		this.c = c;
		for (int i = 0; i < list2.size(); i++) {
			this.list.add(list2.get(i));
		}

	}

	public int getCount() {
		// The null check covers a null list passed to notifyDataSetChanged(List), which gives a
		// count of 0.
		return list != null ? list.size() : 0;
	}

	/**
	 * 添加子element
	 * 
	 * @param item
	 */
	public void setItem(DateBean item) {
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
			convertView = View.inflate(c, R.layout.item_signin_info, null);
			holedr = new ViewHoledr();
			holedr.qiandao = (TextView) convertView.findViewById(R.id.qiandao);
			holedr.qiantui = (TextView) convertView.findViewById(R.id.qiantui);

			convertView.setTag(holedr);
		} else {
			holedr = (ViewHoledr) convertView.getTag();
		}
		DateBean item = list.get(position);
		// Both a null reference and the literal text "null" count as missing, and the sign-out
		// field is cleared so a recycled row does not keep the previous item's value.
		if (item.getTestDate() == null || item.getTestDate().equals("null")) {
			holedr.qiandao.setText("没有相关签到信息");
			holedr.qiantui.setText("");
		}else {
			holedr.qiandao.setText(item.getTestDate());
			// The sign-out value is only checked once a sign-in value exists.
			if (item.getOverDate() == null || item.getOverDate().equals("null")) {
				holedr.qiantui.setText("没有相关签退信息");
			}else{
				holedr.qiantui.setText(item.getOverDate());
			}
		}

		return convertView;
	}

	public void notifyDataSetChanged(List<SignInResultsModel.DateBean> list) {
		this.list = list;
		this.notifyDataSetChanged();
	}

	static class ViewHoledr {

		private TextView qiandao;
		private TextView qiantui;

	}

}
