/*
 * Renders each ClassScoreModel as an item_sport_result row with the student's name and number,
 * nine separate score fields and a total. Scores are shown as the model value followed by the unit
 * suffix "分", while name, number and total carry fixed label prefixes. The model list is copied in
 * the constructor, extended by setItem and replaced by reference through
 * notifyDataSetChanged(List). Recycled rows hold their eleven TextViews in a ViewHoledr tag so
 * findViewById runs only when a row is first inflated.
 */
package com.zenmevel.apple.nongda.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenmevel.apple.nongda.R;
import com.zenmevel.apple.nongda.model.ClassScoreModel;

import java.util.ArrayList;
import java.util.List;

public class SportResultAdapter extends BaseAdapter {

	private Context c;
	private List<ClassScoreModel> list = new ArrayList<ClassScoreModel>();

	/**
	 * The parameter has the same name as the field, so list.get reads the argument while this.list
	 * is the adapter's own copy; the argument must not be null.
	 */
	public SportResultAdapter(Context c, List<ClassScoreModel> list) {
		super();
		this.c = c;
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
	public void setItem(ClassScoreModel item) {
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
			convertView = View.inflate(c, R.layout.item_sport_result, null);
			holedr = new ViewHoledr();
			holedr.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holedr.tv_stuno = (TextView) convertView.findViewById(R.id.tv_stuno);
			holedr.tv_dbpj = (TextView) convertView.findViewById(R.id.tv_dbpj);
			holedr.tv_jspj = (TextView) convertView.findViewById(R.id.tv_jspj);
			holedr.tv_pao = (TextView) convertView.findViewById(R.id.tv_pao);
			holedr.tv_ldty = (TextView) convertView.findViewById(R.id.tv_ldty);
			holedr.tv_ts = (TextView) convertView.findViewById(R.id.tv_ts);
			holedr.tv_ktbx = (TextView) convertView.findViewById(R.id.tv_ktbx);
			holedr.tv_bsll = (TextView) convertView.findViewById(R.id.tv_bsll);
			holedr.tv_sign = (TextView) convertView.findViewById(R.id.tv_sign);
			holedr.tv_total = (TextView) convertView.findViewById(R.id.tv_total);
			convertView.setTag(holedr);
		} else {
			holedr = (ViewHoledr) convertView.getTag();
		}
		ClassScoreModel item = list.get(position);
		// Name and number get fixed label prefixes; a student number of 2021 would show "学号:
		// 2021".
		holedr.tv_name.setText("姓名: " + item.getStuName());
		holedr.tv_stuno.setText("学号: " + item.getStudentNo());
		// Each score is printed as its value plus "分", so a value of 90 shows "90分"; a null value
		// would print as "null分".
		holedr.tv_dbpj.setText(item.getReachingEvaluate() + "分");
		holedr.tv_jspj.setText(item.getTechnologyEvaluate() + "分");
		holedr.tv_pao.setText(item.getMeterDash() + "分");
		holedr.tv_ldty.setText(item.getStandingLongJump() + "分");
		holedr.tv_ts.setText(item.getRopeSkipping() + "分");
		holedr.tv_ktbx.setText(item.getProcessEvaluate() + "分");
		holedr.tv_bsll.setText(item.getTheoryEvaluate() + "分");
		holedr.tv_sign.setText(item.getAttendancePoints() + "分");
		// The total carries both a prefix and the suffix, so 85 shows "总分: 85分".
		holedr.tv_total.setText("总分: " + item.getTotal() + "分");

		return convertView;
	}

	public void notifyDataSetChanged(List<ClassScoreModel> list) {
		// Adopts the caller's list itself; setItem then adds to that list and a null here makes
		// getCount return 0.
		this.list = list;
		this.notifyDataSetChanged();
	}

	static class ViewHoledr {

		private TextView tv_name;
		private TextView tv_stuno;
		private TextView tv_dbpj;
		private TextView tv_jspj;
		private TextView tv_pao;
		private TextView tv_ldty;
		private TextView tv_ts;
		private TextView tv_ktbx;
		private TextView tv_bsll;
		private TextView tv_sign;
		private TextView tv_total;

	}

}
