/*
 * Lists sports club class sessions as rows in item_data_teacherclub, each showing class name,
 * teacher, date, start time, an actual-over-rated head count and the place. Three fields arrive as
 * text that may hold the literal word "null", and getView replaces each with its own placeholder
 * message. The actual count is written with a trailing "/" into one TextView and the rated count
 * into another, so the layout reads as "actual/rated". Items come from the constructor or setlist,
 * which copy, from notifyDataSetChanged(list), which keeps the caller's list, or from setItem,
 * which appends without refreshing. Row TextViews are cached in a holder stored as the view's tag.
 */
package com.zenmevel.apple.nongda.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenmevel.apple.nongda.R;
import com.zenmevel.apple.nongda.model.TeacherClubModel;

import java.util.ArrayList;
import java.util.List;

public class TeacherclubAdapter extends BaseAdapter {
    private List<TeacherClubModel> list = new ArrayList<TeacherClubModel>();
    private Context c;

    /**
     * The list must not be null; each element is copied into the adapter's own list.
     */
    public TeacherclubAdapter(Context c, List<TeacherClubModel> list) {
        this.c = c;
        for (int i = 0; i < list.size(); i++) {
            this.list.add(list.get(i));
        }
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    /**
     * Appends only; the caller must call notifyDataSetChanged to redraw.
     */
    public void setItem(TeacherClubModel teacherClubModel) {
        this.list.add(teacherClubModel);
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it is not stable when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHoledr viewHoledr = null;
        // New rows are inflated and their seven TextViews looked up once; recycled rows take the
        // holder from the tag.
        if (convertView == null) {
            convertView = View.inflate(c, R.layout.item_data_teacherclub, null);
            viewHoledr = new ViewHoledr();
            //classname,teacher,studentnumber,attendclass,attendDate,attendTime,edingrenshu
            viewHoledr.classname = (TextView) convertView.findViewById(R.id.classname);
            viewHoledr.teacher = (TextView) convertView.findViewById(R.id.teacher);
            viewHoledr.studentnumber = (TextView) convertView.findViewById(R.id.studentnumber);
            viewHoledr.attendclass = (TextView) convertView.findViewById(R.id.attendclass);
            viewHoledr.attendDate = (TextView) convertView.findViewById(R.id.attendDate);
            viewHoledr.attendTime = (TextView) convertView.findViewById(R.id.attendTime);
            viewHoledr.edingrenshu = (TextView) convertView.findViewById(R.id.edingrenshu);
            convertView.setTag(viewHoledr);
        } else {
            viewHoledr = (ViewHoledr) convertView.getTag();
        }
        TeacherClubModel teacherClubModel = list.get(position);
        viewHoledr.classname.setText(teacherClubModel.getSportsClassName());
        viewHoledr.teacher.setText(teacherClubModel.getTeacherName());
        viewHoledr.attendDate.setText(teacherClubModel.getClassDate());
        viewHoledr.attendTime.setText(teacherClubModel.getStartTime());
        // The check is against the text "null", not a Java null; a count of "12" shows "12/",
        // while "null" shows the placeholder followed by "/".
        if (teacherClubModel.getFactAmount().equals("null")) {
            viewHoledr.studentnumber.setText("没有实际人数" + "/");
        } else {
            viewHoledr.studentnumber.setText(teacherClubModel.getFactAmount() + "/");
        }

        // The rating amount gets the same "null" text check and is shown with no suffix.
        if (teacherClubModel.getRatingAmount().equals("null")) {
            viewHoledr.edingrenshu.setText("没有额定人数");
        } else {
            viewHoledr.edingrenshu.setText(teacherClubModel.getRatingAmount());
        }
        // The school district id is shown as the class place, with a placeholder when it holds the
        // text "null".
        if (teacherClubModel.getSchoolDistrictId().equals("null")) {
            viewHoledr.attendclass.setText("没有上课地点");
        } else {
            viewHoledr.attendclass.setText(teacherClubModel.getSchoolDistrictId());
        }
        return convertView;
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

    public void setlist(List<TeacherClubModel> list) {
        // Replaces the list with a copy of the given one; the one held before is not emptied.
        this.list = new ArrayList<>(list);
        notifyDataSetChanged();
    }

    /**
     * Stores the caller's list as is, so later setItem calls also add to the caller's list.
     */
    public void notifyDataSetChanged(List<TeacherClubModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

}
