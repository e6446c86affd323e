/*
 * Feeds a list view with club class rows: each ClubModel's class data fills an inflated item_club
 * row, and a view holder cached in the row's tag lets reused rows skip the findViewById lookups.
 * The adapter starts from its own copy of the constructor's list. setItem appends without a
 * refresh, setlist swaps in a fresh copy and refreshes, and notifyDataSetChanged(List) adopts the
 * caller's list itself before refreshing.
 */
package com.zenmevel.apple.nongda.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenmevel.apple.nongda.R;
import com.zenmevel.apple.nongda.model.ClubModel;

import java.util.ArrayList;
import java.util.List;

public class ClubAdapter extends BaseAdapter {

    private Context context;
    private Handler handler;
    private List<ClubModel> list = new ArrayList<>();

    /**
     * Copies the elements one by one, so later changes to the caller's list do not reach the rows;
     * a null list throws NullPointerException at list.size().
     */
    public ClubAdapter(Context context, Handler handler, List<ClubModel> list) {
        this.context = context;
        this.handler = handler;
        for (int i = 0; i < list.size(); i++) {
            this.list.add(list.get(i));
        }
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    /**
     * Appends without calling notifyDataSetChanged, so the new row only appears after a later
     * refresh.
     */
    public void setItem(ClubModel model) {
        this.list.add(model);
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the id, so an id follows the position rather than the club
        // when the list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHoledr holedr;
        // A null view means there is no recycled row, so one is inflated and its holder stored in
        // the tag; otherwise the holder comes back from the tag.
        if (view == null) {
            view = View.inflate(context, R.layout.item_club, null);
            holedr = new ViewHoledr();
            holedr.kecheng = (TextView) view.findViewById(R.id.kecheng);
            holedr.laoshi = (TextView) view.findViewById(R.id.laoshi);
            holedr.jiaoshi = (TextView) view.findViewById(R.id.jiaoshi);
            holedr.shijian = (TextView) view.findViewById(R.id.shijian);
            holedr.shijirenshu = (TextView) view.findViewById(R.id.shijirenshu);
            holedr.edingrenshu = (TextView) view.findViewById(R.id.edingrenshu);
            holedr.shenqing = (TextView) view.findViewById(R.id.shenqing);
            view.setTag(holedr);
        } else {
            holedr = (ViewHoledr) view.getTag();
        }
        ClubModel model = list.get(i);
        holedr.kecheng.setText(model.getClassList().getSportsClassName());
        holedr.laoshi.setText(model.getClassList().getTeacherName());
        // Date and start time are joined with a slash, e.g. a date and "08:00" show as
        // "<date>/08:00".
        holedr.shijian.setText(model.getClassList().getClassDate() + "/" + model.getClassList().getStartTime());
        // Missing values arrive as the text "null", not a Java null, and each of the three fields
        // below shows its placeholder in that case.
        if (model.getClassList().getSchoolDistrictId().equals("null"))
            holedr.jiaoshi.setText("没有教室");
        else
            holedr.jiaoshi.setText(model.getClassList().getSchoolDistrictId());
        // The actual count keeps a trailing "/" in both branches so that, next to the rated count,
        // the two read as "12/30".
        if (model.getClassList().getFactAmount().equals("null"))
            holedr.shijirenshu.setText("没有实际人数/");
        else
            holedr.shijirenshu.setText(model.getClassList().getFactAmount() + "/");
        if (model.getClassList().getRatingAmount().equals("null"))
            holedr.edingrenshu.setText("没有额定人数");
        else
            holedr.edingrenshu.setText(model.getClassList().getRatingAmount());
        return view;
    }

    /**
     * After this call the adapter uses a copy of the caller's list, so neither it nor a list
     * handed in earlier is emptied.
     */
    public void setlist(List<ClubModel> clubs) {
        this.list = new ArrayList<>(clubs);
        ClubAdapter.this.notifyDataSetChanged();
    }

    static class ViewHoledr {
        private TextView kecheng, laoshi, jiaoshi, shijian, shijirenshu, edingrenshu, shenqing;
    }


    /**
     * Unlike setlist, this keeps a reference to the caller's list, so later changes to that list
     * appear on the next redraw and setItem adds to the caller's list too.
     */
    public void notifyDataSetChanged(List<ClubModel> clubs) {
        list = clubs;
        notifyDataSetChanged();
    }
}
