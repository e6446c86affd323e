/*
 * Lists SportClassesModel entries in item_data_teacherclub rows showing class name, teacher, date,
 * start time, place, actual count and rated count. Missing values are shown as placeholder text,
 * each field with its own test: the text "null", the number 0 or an empty string. The list can be
 * replaced in two ways: setlist keeps a private copy, while notifyDataSetChanged(List) keeps the
 * caller's list itself. Both redraw right away, and setItem appends one model to whichever list is
 * current.
 */
package com.zenmevel.apple.nongda.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenmevel.apple.nongda.R;
import com.zenmevel.apple.nongda.model.SportClassesModel;

import java.util.ArrayList;
import java.util.List;

public class SportsClassesAdapter extends BaseAdapter {

	private Context c;
	private List<SportClassesModel> list = new ArrayList<SportClassesModel>();

	public SportsClassesAdapter(Context c, List<SportClassesModel> list) {
		super();
		this.c = c;
		// The parameter shadows the field, so list.get reads the argument and this.list is the
		// adapter's own ArrayList; the argument must not be null.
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
	public void setItem(SportClassesModel item) {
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
			// The row layout is inflated only when no recycled view is offered; its seven
			// TextViews are cached in a ViewHoledr stored as the tag.
			convertView = View.inflate(c, R.layout.item_data_teacherclub, null);
			holedr = new ViewHoledr();
			holedr.classname = (TextView) convertView
					.findViewById(R.id.classname);
			holedr.teacher = (TextView) convertView.findViewById(R.id.teacher);
			holedr.studentnumber = (TextView) convertView
					.findViewById(R.id.studentnumber);
			holedr.attendclass = (TextView) convertView
					.findViewById(R.id.attendclass);
			holedr.attendDate = (TextView) convertView
					.findViewById(R.id.attendDate);
			holedr.attendTime = (TextView) convertView
					.findViewById(R.id.attendTime);
			holedr.edingrenshu = (TextView) convertView
					.findViewById(R.id.edingrenshu);

			convertView.setTag(holedr);
		} else {
			holedr = (ViewHoledr) convertView.getTag();
		}
		SportClassesModel item = list.get(position);
		holedr.classname.setText(item.getSportsClassName());
		holedr.teacher.setText(item.getTeacherName());
		// Date and start time are shown as they come, with no placeholder for null.
		holedr.attendDate.setText(item.getClassDate());
		holedr.attendTime.setText(item.getStartTime());

		// Only the literal text "null" gets the placeholder. getFactAmount must not be null. Any
		// other value keeps a trailing slash, so 30 shows "30/".
		if (item.getFactAmount().equals("null")) {
			holedr.studentnumber.setText("没有实际人数/");
		} else {
			holedr.studentnumber.setText(item.getFactAmount() + "/");
		}
		// A rating amount of 0 shows placeholder text.
		if (item.getRatingAmount() == 0) {
			holedr.edingrenshu.setText("没有额定人数");
		} else {
			holedr.edingrenshu.setText("" + item.getRatingAmount());
		}
		// Only an empty string gets the place placeholder; getSchoolDistrictId must not be null,
		// and its raw value is shown otherwise.
		if (item.getSchoolDistrictId().equals("")) {
			holedr.attendclass.setText("没有上课地点");
		} else {
			holedr.attendclass.setText(item.getSchoolDistrictId());
		}

		return convertView;
	}

	/**
	 * Switches to a copy of list2; neither list2 nor any list passed in earlier is emptied.
	 */
	public void setlist(List<SportClassesModel> list2) {
		this.list = new ArrayList<>(list2);
		this.notifyDataSetChanged();

	}

	public void notifyDataSetChanged(List<SportClassesModel> list) {
		// Unlike setlist, this keeps the caller's list by reference, so later outside changes to
		// it and setItem calls share the same list.
		this.list = list;
		this.notifyDataSetChanged();
	}

	static class ViewHoledr {

		private TextView classname;
		private TextView teacher;
		private TextView studentnumber;
		private TextView attendclass;
		private TextView attendDate;
		private TextView attendTime;
		private TextView edingrenshu;

	}

}
