/*
 * Fills item_sport_achievement_query rows with a name and five score fields for each
 * SportsAchievementQueryModel. The constructor copies the given models into the adapter's own
 * list, setItem appends one model, and notifyDataSetChanged(List) switches to the caller's list
 * and asks the view to redraw. getView inflates a row only when no recycled view is offered,
 * storing the six TextViews in a ViewHoledr tag so reused rows skip the lookups.
 */
package com.zenmevel.apple.nongda.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenmevel.apple.nongda.R;
import com.zenmevel.apple.nongda.model.SportsAchievementQueryModel;

import java.util.ArrayList;
import java.util.List;

public class SportAchievementQueryAdapter extends BaseAdapter {

	private Context c;
	private List<SportsAchievementQueryModel> list = new ArrayList<SportsAchievementQueryModel>();

	public SportAchievementQueryAdapter(Context c,
			List<SportsAchievementQueryModel> list2) {
		super();
		this.c = c;
		for (int i = 0; i < list2.size(); i++) {
			// list2 must not be null; each element reference is added in order, so row order
			// matches the incoming list.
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
	public void setItem(SportsAchievementQueryModel item) {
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
			convertView = View.inflate(c, R.layout.item_sport_achievement_query,
					null);
			holedr = new ViewHoledr();
			holedr.stuname = (TextView) convertView.findViewById(R.id.stuname);
			holedr.pingshi = (TextView) convertView.findViewById(R.id.pingshi);
			holedr.zhongkao = (TextView) convertView.findViewById(R.id.zhongkao);
			holedr.mokao = (TextView) convertView.findViewById(R.id.mokao);
			holedr.jishu = (TextView) convertView.findViewById(R.id.jishu);
			holedr.zongfen = (TextView) convertView.findViewById(R.id.zongfen);

			convertView.setTag(holedr);
		} else {
			holedr = (ViewHoledr) convertView.getTag();
		}
		SportsAchievementQueryModel item = list.get(position);
		holedr.stuname.setText(item.getName());
		// Each score has "" appended, which turns it into text whatever its type, so a numeric
		// value never reaches the setText overload that treats an int as a resource id.
		holedr.pingshi.setText(item.getPingShi() + "");
		holedr.zhongkao.setText(item.getZhangKao() + "");
		holedr.mokao.setText(item.getMoKao() + "");
		holedr.jishu.setText(item.getJiShu() + "");
		holedr.zongfen.setText(item.getZongFen() + "");

		return convertView;
	}

	public void notifyDataSetChanged(List<SportsAchievementQueryModel> list) {
		this.list = list;
		// The caller's list is kept by reference, so adding to it and calling
		// notifyDataSetChanged() is enough to update the rows.
		this.notifyDataSetChanged();
	}

	static class ViewHoledr {

		private TextView stuname;
		private TextView pingshi;
		private TextView zhongkao;
		private TextView mokao;
		private TextView jishu;
		private TextView zongfen;

	}

}
