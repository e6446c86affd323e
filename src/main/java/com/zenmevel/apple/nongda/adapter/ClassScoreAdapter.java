/*
 * Lists one row per student, with number, name, eight per-item scores and a total, each score
 * shown with a "分" suffix. The subject string given at construction decides which columns a row
 * shows. Each of seven exact subject names shows just its own pair of views. Any other value, null
 * included, shows all eight pairs plus the total block. Every branch sets every toggled view
 * explicitly because rows are recycled through a holder and would otherwise keep a previous row's
 * visibility.
 */
package com.zenmevel.apple.nongda.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenmevel.apple.nongda.R;
import com.zenmevel.apple.nongda.model.ClassScoreModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级
 *
 */
public class ClassScoreAdapter extends BaseAdapter {
    private Context context;
    private List<ClassScoreModel> list = new ArrayList<>();
    /**
     * Fixed at construction with no setter; getView compares it by exact string equality, and an
     * unmatched or null value falls through to the show-all branch.
     */
    private String subject;


    public ClassScoreAdapter(Context context, List<ClassScoreModel> list, String subject) {
        this.context = context;
        this.subject = subject;
        // Copies the entries so the caller's list can change without affecting the rows until
        // notifyDataSetChanged(List) is called.
        for (int i = 0; i < list.size(); i++) {
            this.list.add(list.get(i));
        }
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    /**
     * Appends without notifying the view; a refresh is needed for the row to be drawn.
     */
    public void setItem(ClassScoreModel classScoreModel) {
        list.add(classScoreModel);
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHoledr holedr;
        // All twenty views are looked up once when the row is inflated and then reached through
        // the holder in the tag.
        if (view == null) {
            view = View.inflate(context, R.layout.item_class_score, null);
            holedr = new ViewHoledr();
            holedr.num_textview = (TextView) view.findViewById(R.id.num_textview);
            holedr.name_textview = (TextView) view.findViewById(R.id.name_textview);
            holedr.beup_textview = (TextView) view.findViewById(R.id.beup_textview);
            holedr.fifty_textview = (TextView) view.findViewById(R.id.fifty_textview);
            holedr.thirty_textview = (TextView) view.findViewById(R.id.thirty_textview);
            holedr.ice_textview = (TextView) view.findViewById(R.id.ice_textview);
            holedr.technology_textview = (TextView) view.findViewById(R.id.technology_textview);
            holedr.jump_textview = (TextView) view.findViewById(R.id.jump_textview);
            holedr.display_textview = (TextView) view.findViewById(R.id.display_textview);
            holedr.answer_textview = (TextView) view.findViewById(R.id.answer_textview);

            // A second group of views with the same prefixes but capitalised ids; each branch
            // below toggles it in step with the matching lowercase view.
            holedr.beup_TextView = (TextView) view.findViewById(R.id.beup_TextView);
            holedr.fifty_TextView = (TextView) view.findViewById(R.id.fifty_TextView);
            holedr.thirty_TextView = (TextView) view.findViewById(R.id.thirty_TextView);
            holedr.ice_TextView = (TextView) view.findViewById(R.id.ice_TextView);
            holedr.technology_TextView = (TextView) view.findViewById(R.id.technology_TextView);
            holedr.jump_TextView = (TextView) view.findViewById(R.id.jump_TextView);
            holedr.display_TextView = (TextView) view.findViewById(R.id.display_TextView);
            holedr.answer_TextView = (TextView) view.findViewById(R.id.answer_TextView);

            // score_view is the block hidden in every branch except the show-all one.
            holedr.score_view = (LinearLayout) view.findViewById(R.id.score_view);
            holedr.score_textview = (TextView) view.findViewById(R.id.score_textview);

            view.setTag(holedr);
        } else {
            holedr = (ViewHoledr) view.getTag();
        }

        ClassScoreModel classScoreModel = list.get(i);

        // Every text is filled in whatever the subject, so hidden columns still hold current
        // values.
        holedr.num_textview.setText(classScoreModel.getStudentNo());
        holedr.name_textview.setText(classScoreModel.getStuName());
        // Concatenation appends the suffix, e.g. 80 becomes "80分"; the same holds for the eight
        // scores below and for the total.
        holedr.beup_textview.setText(classScoreModel.getReachingEvaluate() + "分");
        holedr.fifty_textview.setText(classScoreModel.getMeterDash() + "分");
        holedr.thirty_textview.setText(classScoreModel.getRopeSkipping() + "分");
        holedr.ice_textview.setText(classScoreModel.getTheoryEvaluate() + "分");
        holedr.technology_textview.setText(classScoreModel.getTechnologyEvaluate() + "分");
        holedr.jump_textview.setText(classScoreModel.getStandingLongJump() + "分");
        holedr.display_textview.setText(classScoreModel.getProcessEvaluate() + "分");
        holedr.answer_textview.setText(classScoreModel.getAttendancePoints() + "分");
        holedr.score_textview.setText(classScoreModel.getTotal() + "分");

        // Hidden first, so only the final else turns it back on and every single-subject layout
        // omits it.
        holedr.score_view.setVisibility(View.GONE);
        // "达标评价" keeps only the pair fed by getReachingEvaluate.
        if ("达标评价".equals(subject)) {
            holedr.beup_textview.setVisibility(View.VISIBLE);
            holedr.fifty_textview.setVisibility(View.GONE);
            holedr.thirty_textview.setVisibility(View.GONE);
            holedr.ice_textview.setVisibility(View.GONE);
            holedr.technology_textview.setVisibility(View.GONE);
            holedr.jump_textview.setVisibility(View.GONE);
            holedr.display_textview.setVisibility(View.GONE);
            holedr.answer_textview.setVisibility(View.GONE);

            holedr.beup_TextView.setVisibility(View.VISIBLE);
            holedr.fifty_TextView.setVisibility(View.GONE);
            holedr.thirty_TextView.setVisibility(View.GONE);
            holedr.ice_TextView.setVisibility(View.GONE);
            holedr.technology_TextView.setVisibility(View.GONE);
            holedr.jump_TextView.setVisibility(View.GONE);
            holedr.display_TextView.setVisibility(View.GONE);
            holedr.answer_TextView.setVisibility(View.GONE);


        } else if ("技术评价".equals(subject)) {
            holedr.beup_textview.setVisibility(View.GONE);
            holedr.fifty_textview.setVisibility(View.GONE);
            holedr.thirty_textview.setVisibility(View.GONE);
            holedr.ice_textview.setVisibility(View.GONE);
            holedr.technology_textview.setVisibility(View.VISIBLE);
            holedr.jump_textview.setVisibility(View.GONE);
            holedr.display_textview.setVisibility(View.GONE);
            holedr.answer_textview.setVisibility(View.GONE);

            holedr.beup_TextView.setVisibility(View.GONE);
            holedr.fifty_TextView.setVisibility(View.GONE);
            holedr.thirty_TextView.setVisibility(View.GONE);
            holedr.ice_TextView.setVisibility(View.GONE);
            holedr.technology_TextView.setVisibility(View.VISIBLE);
            holedr.jump_TextView.setVisibility(View.GONE);
            holedr.display_TextView.setVisibility(View.GONE);
            holedr.answer_TextView.setVisibility(View.GONE);

        } else if ("50米跑".equals(subject)) {
            holedr.beup_textview.setVisibility(View.GONE);
            holedr.fifty_textview.setVisibility(View.VISIBLE);
            holedr.thirty_textview.setVisibility(View.GONE);
            holedr.ice_textview.setVisibility(View.GONE);
            holedr.technology_textview.setVisibility(View.GONE);
            holedr.jump_textview.setVisibility(View.GONE);
            holedr.display_textview.setVisibility(View.GONE);
            holedr.answer_textview.setVisibility(View.GONE);

            holedr.beup_TextView.setVisibility(View.GONE);
            holedr.fifty_TextView.setVisibility(View.VISIBLE);
            holedr.thirty_TextView.setVisibility(View.GONE);
            holedr.ice_TextView.setVisibility(View.GONE);
            holedr.technology_TextView.setVisibility(View.GONE);
            holedr.jump_TextView.setVisibility(View.GONE);
            holedr.display_TextView.setVisibility(View.GONE);
            holedr.answer_TextView.setVisibility(View.GONE);

        } else if ("立定跳远".equals(subject)) {
            holedr.beup_textview.setVisibility(View.GONE);
            holedr.fifty_textview.setVisibility(View.GONE);
            holedr.thirty_textview.setVisibility(View.GONE);
            holedr.ice_textview.setVisibility(View.GONE);
            holedr.technology_textview.setVisibility(View.GONE);
            holedr.jump_textview.setVisibility(View.VISIBLE);
            holedr.display_textview.setVisibility(View.GONE);
            holedr.answer_textview.setVisibility(View.GONE);

            holedr.beup_TextView.setVisibility(View.GONE);
            holedr.fifty_TextView.setVisibility(View.GONE);
            holedr.thirty_TextView.setVisibility(View.GONE);
            holedr.ice_TextView.setVisibility(View.GONE);
            holedr.technology_TextView.setVisibility(View.GONE);
            holedr.jump_TextView.setVisibility(View.VISIBLE);
            holedr.display_TextView.setVisibility(View.GONE);
            holedr.answer_TextView.setVisibility(View.GONE);

        } else if ("30秒跳绳".equals(subject)) {
            holedr.beup_textview.setVisibility(View.GONE);
            holedr.fifty_textview.setVisibility(View.GONE);
            holedr.thirty_textview.setVisibility(View.VISIBLE);
            holedr.ice_textview.setVisibility(View.GONE);
            holedr.technology_textview.setVisibility(View.GONE);
            holedr.jump_textview.setVisibility(View.GONE);
            holedr.display_textview.setVisibility(View.GONE);
            holedr.answer_textview.setVisibility(View.GONE);

            holedr.beup_TextView.setVisibility(View.GONE);
            holedr.fifty_TextView.setVisibility(View.GONE);
            holedr.thirty_TextView.setVisibility(View.VISIBLE);
            holedr.ice_TextView.setVisibility(View.GONE);
            holedr.technology_TextView.setVisibility(View.GONE);
            holedr.jump_TextView.setVisibility(View.GONE);
            holedr.display_TextView.setVisibility(View.GONE);
            holedr.answer_TextView.setVisibility(View.GONE);

        } else if ("课堂表现评价".equals(subject)) {
            holedr.beup_textview.setVisibility(View.GONE);
            holedr.fifty_textview.setVisibility(View.GONE);
            holedr.thirty_textview.setVisibility(View.GONE);
            holedr.ice_textview.setVisibility(View.GONE);
            holedr.technology_textview.setVisibility(View.GONE);
            holedr.jump_textview.setVisibility(View.GONE);
            holedr.display_textview.setVisibility(View.VISIBLE);
            holedr.answer_textview.setVisibility(View.GONE);

            holedr.beup_TextView.setVisibility(View.GONE);
            holedr.fifty_TextView.setVisibility(View.GONE);
            holedr.thirty_TextView.setVisibility(View.GONE);
            holedr.ice_TextView.setVisibility(View.GONE);
            holedr.technology_TextView.setVisibility(View.GONE);
            holedr.jump_TextView.setVisibility(View.GONE);
            holedr.display_TextView.setVisibility(View.VISIBLE);
            holedr.answer_TextView.setVisibility(View.GONE);

        } else if ("冰上/理论课评价".equals(subject)) {
            holedr.beup_textview.setVisibility(View.GONE);
            holedr.fifty_textview.setVisibility(View.GONE);
            holedr.thirty_textview.setVisibility(View.GONE);
            holedr.ice_textview.setVisibility(View.VISIBLE);
            holedr.technology_textview.setVisibility(View.GONE);
            holedr.jump_textview.setVisibility(View.GONE);
            holedr.display_textview.setVisibility(View.GONE);
            holedr.answer_textview.setVisibility(View.GONE);

            holedr.beup_TextView.setVisibility(View.GONE);
            holedr.fifty_TextView.setVisibility(View.GONE);
            holedr.thirty_TextView.setVisibility(View.GONE);
            holedr.ice_TextView.setVisibility(View.VISIBLE);
            holedr.technology_TextView.setVisibility(View.GONE);
            holedr.jump_TextView.setVisibility(View.GONE);
            holedr.display_TextView.setVisibility(View.GONE);
            holedr.answer_TextView.setVisibility(View.GONE);

        } else {
            holedr.beup_textview.setVisibility(View.VISIBLE);
            holedr.fifty_textview.setVisibility(View.VISIBLE);
            holedr.thirty_textview.setVisibility(View.VISIBLE);
            holedr.ice_textview.setVisibility(View.VISIBLE);
            holedr.technology_textview.setVisibility(View.VISIBLE);
            holedr.jump_textview.setVisibility(View.VISIBLE);
            holedr.display_textview.setVisibility(View.VISIBLE);
            holedr.answer_textview.setVisibility(View.VISIBLE);

            holedr.beup_TextView.setVisibility(View.VISIBLE);
            holedr.fifty_TextView.setVisibility(View.VISIBLE);
            holedr.thirty_TextView.setVisibility(View.VISIBLE);
            holedr.ice_TextView.setVisibility(View.VISIBLE);
            holedr.technology_TextView.setVisibility(View.VISIBLE);
            holedr.jump_TextView.setVisibility(View.VISIBLE);
            holedr.display_TextView.setVisibility(View.VISIBLE);
            holedr.answer_TextView.setVisibility(View.VISIBLE);

            // Restores the block hidden before the subject checks.
            holedr.score_view.setVisibility(View.VISIBLE);
        }
        return view;
    }

    /**
     * Holds the twenty views looked up at inflation, so rebinding a recycled row needs no further
     * findViewById calls.
     */
    static class ViewHoledr {
        private TextView num_textview;
        private TextView name_textview;
        private TextView beup_textview;
        private TextView fifty_textview;
        private TextView thirty_textview;
        private TextView ice_textview;
        private TextView technology_textview;
        private TextView jump_textview;
        private TextView display_textview;
        private TextView answer_textview;

        private TextView beup_TextView;
        private TextView fifty_TextView;
        private TextView thirty_TextView;
        private TextView ice_TextView;
        private TextView technology_TextView;
        private TextView jump_TextView;
        private TextView display_TextView;
        private TextView answer_TextView;

        private LinearLayout score_view;
        private TextView score_textview;
    }

    public void notifyDataSetChanged(List<ClassScoreModel> list) {
        // The caller's list replaces the copy made by the constructor and is shared, not copied.
        this.list = list;
        this.notifyDataSetChanged();
    }

}
