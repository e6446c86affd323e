/*
 * Lists class sessions for staff, each row showing the class name, captain, number, date and
 * whether location-based sign-in is on. Entries come from the constructor's copy, from setItem
 * appends, or from a list swapped in by notifyDataSetChanged(List), which also refreshes the view.
 * getView inflates item_staff only when no recycled view is given and otherwise reuses the holder
 * stored in the view tag.
 */
package com.zenmevel.apple.nongda.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenmevel.apple.nongda.R;
import com.zenmevel.apple.nongda.model.StaffModel;

import java.util.ArrayList;
import java.util.List;

public class StaffAdapter extends BaseAdapter {
    private AnswerAdapter adapter;
    private List<StaffModel> list = new ArrayList<>();
    /**
     * Used as the context for inflating each row layout.
     */
    private Context activity;

    public StaffAdapter(Context activity, List<StaffModel> ensList) {
        this.activity = activity;
        for (int i = 0; i < ensList.size(); i++) {
            list.add(ensList.get(i));
        }
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    public void setItem(StaffModel staffModel) {
        list.add(staffModel);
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
        ViewHoledr viewHoledr;
        if (convertView == null) {
            // With a null root, the row's own layout parameters from the XML are not applied at
            // inflate time.
            convertView = View.inflate(activity, R.layout.item_staff, null);
            viewHoledr = new ViewHoledr();
            viewHoledr.classname_textview = (TextView) convertView.findViewById(R.id.classname_textview);
            viewHoledr.teachername_textview = (TextView) convertView.findViewById(R.id.teachername_textview);
            viewHoledr.classnum_textview = (TextView) convertView.findViewById(R.id.classnum_textview);
            viewHoledr.classtime_textview = (TextView) convertView.findViewById(R.id.classtime_textview);
            viewHoledr.stats_textview = (TextView) convertView.findViewById(R.id.stats_textview);
            convertView.setTag(viewHoledr);
        } else {
            viewHoledr = (ViewHoledr) convertView.getTag();
        }
        StaffModel staffModel = list.get(position);
        viewHoledr.classname_textview.setText(staffModel.getName());
        viewHoledr.teachername_textview.setText(staffModel.getCaptain());
        // Appending an empty string makes the number text, so setText never reads it as a string
        // resource id.
        viewHoledr.classnum_textview.setText(staffModel.getNumber()+"");
        viewHoledr.classtime_textview.setText(staffModel.getDate());
        // The constant comes first, so a null sign-in type falls to the else branch instead of
        // throwing. Only the exact string "yes" shows the enabled label; any other value,
        // including "YES", shows the disabled one.
        if("yes".equals(staffModel.getSignintype())){
            viewHoledr.stats_textview.setText("定位签到已开启");
        }else{
            viewHoledr.stats_textview.setText("定位签到未开启");
        }

        return convertView;
    }

    public void notifyDataSetChanged(List<StaffModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    static class ViewHoledr {
        private TextView classname_textview;//课程名称
        private TextView teachername_textview;//教师名称
        private TextView classnum_textview;//上课班级
        private TextView classtime_textview;//上课时间
        private TextView stats_textview;//状态
    }
}
