/*
 * Shows one row per student for entering a single test subject's score and writes each edit into
 * the scorelist of the hosting EditAllClassScoreActivity's model. getView binds a
 * RecordByTypeModel. Rows with no score yet are editable and pre-filled from any entry already in
 * the scorelist, while scored rows show their score read-only. Each row's TextWatcher clamps input
 * to the subject's range in onTextChanged and inserts or replaces that student's scorelist entry
 * in afterTextChanged. notifyDataSetChanged(ListView, int) rebinds one visible row in place.
 */
package com.zenmevel.apple.nongda.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zenmevel.apple.nongda.R;
import com.zenmevel.apple.nongda.activity.EditAllClassScoreActivity;
import com.zenmevel.apple.nongda.custem.Loger;
import com.zenmevel.apple.nongda.model.EditRecordModel;
import com.zenmevel.apple.nongda.model.RecordByTypeModel;
import com.zenmevel.apple.nongda.utils.StringUtils;
import com.zenmevel.apple.nongda.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class EditAllScoreAdapter extends BaseAdapter {

    private EditAllClassScoreActivity editAllClassScoreActivity;
    private Context context;
    private String subject;
    private List<RecordByTypeModel> list = new ArrayList<>();
    /**
     * Holder of the row that getView bound most recently; it is overwritten on every call, so
     * getScore reads that row's field.
     */
    private ViewHoledr holedr = null;

    /**
     * Copies the records one by one. The subject picks the unit label, the input cap and how an
     * entry is stored, and the activity supplies the shared scorelist.
     */
    public EditAllScoreAdapter(Context context, List<RecordByTypeModel> list, String subject, EditAllClassScoreActivity editAllClassScoreActivity) {
        this.context = context;
        this.editAllClassScoreActivity = editAllClassScoreActivity;
        this.subject = subject;
        for (int i = 0; i < list.size(); i++) {
            this.list.add(list.get(i));
        }
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    public void setItem(RecordByTypeModel model) {
        this.list.add(model);
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Parses the trimmed text of the last-bound row's field; empty text, or a locked row's text
     * such as "85分", makes parseDouble throw NumberFormatException.
     */
    public double getScore() {
        return Double.parseDouble(holedr.record_edittext.getText().toString().trim());
    }

    @Override
    public View getView(final int position, View view, final ViewGroup viewGroup) {
        // A fresh row looks up all its views once and keeps them in a holder set as the tag; a
        // recycled row reuses that holder.
        if (view == null) {
            view = View.inflate(context, R.layout.item_editall_score, null);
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
            holedr.beup_TextView = (TextView) view.findViewById(R.id.beup_TextView);
            holedr.fifty_TextView = (TextView) view.findViewById(R.id.fifty_TextView);
            holedr.thirty_TextView = (TextView) view.findViewById(R.id.thirty_TextView);
            holedr.ice_TextView = (TextView) view.findViewById(R.id.ice_TextView);
            holedr.technology_TextView = (TextView) view.findViewById(R.id.technology_TextView);
            holedr.jump_TextView = (TextView) view.findViewById(R.id.jump_TextView);
            holedr.display_TextView = (TextView) view.findViewById(R.id.display_TextView);
            holedr.answer_TextView = (TextView) view.findViewById(R.id.answer_TextView);
            holedr.record_edittext = (EditText) view.findViewById(R.id.record_edittext);
            holedr.dw_textview = (TextView) view.findViewById(R.id.dw_textview);
            holedr.score_view = (LinearLayout) view.findViewById(R.id.score_view);
            holedr.score_textview = (TextView) view.findViewById(R.id.score_textview);
            view.setTag(holedr);
        } else
            holedr = (ViewHoledr) view.getTag();
        // A reused row still holds the watcher of the student it showed before; it goes, so typing
        // here writes to this row's student only.
        holedr.record_edittext.removeTextChangedListener(holedr.watcher);

        final RecordByTypeModel model = list.get(position);
        holedr.num_textview.setText(model.getStuNo());
        holedr.name_textview.setText(model.getStuName());
        // Allows digits with an optional decimal point, e.g. "12.5", but no minus sign.
        holedr.record_edittext.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // A type score of "0" or "0.0" means this student has no score for the subject yet, so the
        // field is editable; any other value is shown as the saved score with 分 and locked.
        if ("0".equals(model.getTypeScore()) || "0.0".equals(model.getTypeScore())) {
            holedr.record_edittext.setHint("请输入" + subject + "成绩！");
            holedr.record_edittext.setEnabled(true);
            String typed = ""; // this student's own entry, not the text the reused row still shows
            // If several scorelist entries carry this student number, the last one wins;
            // updateScore is preferred and qlearningAttitude is the fallback, which is where
            // afterTextChanged stores 课堂表现评价 entries.
            for (EditRecordModel.ScorelistBean b : editAllClassScoreActivity.model.getScorelist())
                if (model.getStuNo().equals(b.getQstudentNo())) typed = b.getUpdateScore() != null ? b.getUpdateScore() : b.getQlearningAttitude();
            // This setText runs before the new watcher is attached, so restoring the text neither
            // clamps it nor writes a scorelist entry.
            holedr.record_edittext.setText(typed);
        } else {
            holedr.record_edittext.setText(model.getScore() + "分");
            holedr.record_edittext.setEnabled(false);
        }

        // Maps the subject to a unit label and a type code; afterTextChanged only tests the code
        // for 4.
        final int type;
        switch (subject) {
            case "立定跳远":
                holedr.dw_textview.setText("(单位-厘米)");
                type = 1;
                break;
            case "30秒跳绳":
                holedr.dw_textview.setText("(单位-次/30秒)");
                type = 2;
                break;
            case "50米跑":
                holedr.dw_textview.setText("(单位-秒)");
                type = 3;
                break;
            case "课堂表现评价":
                holedr.dw_textview.setText("(单位-分)");
                type = 4;
                break;
            case "冰上/理论课评价":
                holedr.dw_textview.setText("(单位-分)");
                type = 8;
                break;
            case "达标评价":
                holedr.dw_textview.setText("(单位-分)");
                type = 7;
                break;
            case "技术评价":
                holedr.dw_textview.setText("(单位-分)");
                type = 6;
                break;
            default:
                type = 0;
                break;
        }
        holedr.dw_textview.setVisibility(View.VISIBLE);

        // The watcher needs effectively final references, and finalHoledr pins this call's holder,
        // because the holedr field may point at another row by the time the user types.
        final ViewHoledr finalHoledr = holedr;
        final Gson gson = new Gson();

        // The watcher is kept in the holder so that the next bind of this row can remove it before
        // attaching its own.
        holedr.record_edittext.addTextChangedListener(holedr.watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if ("0".equals(model.getTypeScore()) || "0.0".equals(model.getTypeScore())) {
                /*
                控制成绩输入范围
                 */
                    if (finalHoledr.record_edittext.getText().toString().trim().matches("^0")) {
                        if ("达标评价".equals(subject)) {
                            finalHoledr.record_edittext.setText("");
                            ToastUtil.showToast("最低1分");
                        }
                    } else if (!StringUtils.isEmpty(finalHoledr.record_edittext.getText().toString().trim())) {
                        // A lone "." is cleared because parseDouble(".") would throw.
                        if (".".equals(finalHoledr.record_edittext.getText().toString().trim())) {
                            finalHoledr.record_edittext.setText("");
                        } else {
                            // Each setText below re-enters this watcher, and the capped value no
                            // longer exceeds its limit, so it stops after one more pass. For 立定跳远,
                            // typing "600" parses to 600 > 500 and the text becomes "500"; the
                            // second pass finds 500 not above 500.
                            switch (subject) {
                                case "立定跳远":
                                    if (Double.parseDouble(finalHoledr.record_edittext.getText().toString().trim()) > 500) {
                                        finalHoledr.record_edittext.setText("500");
                                        ToastUtil.showToast("最高500");
                                    }
                                    break;
                                case "课堂表现评价":
                                    if (Double.parseDouble(finalHoledr.record_edittext.getText().toString().trim()) > 15) {
                                        finalHoledr.record_edittext.setText("15");
                                        ToastUtil.showToast("最高15分");
                                    }
                                    break;
                                case "技术评价":
                                    if (Double.parseDouble(finalHoledr.record_edittext.getText().toString().trim()) > 20) {
                                        finalHoledr.record_edittext.setText("20");
                                        ToastUtil.showToast("最高20分");
                                    }
                                    break;
                                case "冰上/理论课评价":
                                    if (Double.parseDouble(finalHoledr.record_edittext.getText().toString().trim()) > 10) {
                                        finalHoledr.record_edittext.setText("10");
                                        ToastUtil.showToast("最高10分");
                                    }
                                    break;
                                // The remaining subjects, including 30秒跳绳, 50米跑 and 达标评价, share a
                                // cap of 99.
                                default:
                                    Loger.e(model.getScore());
                                    if (Double.parseDouble(finalHoledr.record_edittext.getText().toString().trim()) > 99) {
                                        finalHoledr.record_edittext.setText("99");
                                        ToastUtil.showToast("最高99");
                                    }
                                    break;
                            }
                        }
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change while attached, clamps and clears included, so the
                // student's entry ends up holding the field's latest text, even when that text is
                // empty.
                Loger.e("getScorelist", editAllClassScoreActivity.model.getScorelist().size());
                EditRecordModel.ScorelistBean scorelistBean = new EditRecordModel.ScorelistBean();
                scorelistBean.setQstudentNo(model.getStuNo());
                // stuSex has to be an integer string; parseInt throws NumberFormatException
                // otherwise.
                scorelistBean.setStusex(Integer.parseInt(model.getStuSex()));
                // Type 4 (课堂表现评价) stores the entry as qlearningAttitude with the other two parts
                // set to "0"; every other subject stores it as updateScore.
                if (type==4){
                    scorelistBean.setQlearningAttitude(finalHoledr.record_edittext.getText().toString().trim());
                    scorelistBean.setQamplitudeOfIncrease("0");
                    scorelistBean.setQmutualSpirit("0");
                }else {
                    scorelistBean.setUpdateScore(finalHoledr.record_edittext.getText().toString().trim());
                }
                // Keeps one entry per student. The serialised scorelist is searched for the key
                // qstudentNo followed by the quoted student number, e.g. "qstudentNo":"A12" for
                // stuNo A12. If it is found, every entry with that number is replaced by the new
                // bean; otherwise the bean is appended. The lookup can only succeed if the bean's
                // JSON uses the key qstudentNo.
                if (editAllClassScoreActivity.model.getScorelist().size() > 0) {
                    Loger.e("getQstudentNo", editAllClassScoreActivity.model.getScorelist().get(0).getQstudentNo());
                    Loger.e("model.getStuNo()", model.getStuNo());
                    Loger.e("contains", gson.toJson(editAllClassScoreActivity.model.getScorelist()).contains(model.getStuNo()));
                    if (gson.toJson(editAllClassScoreActivity.model.getScorelist()).contains("\"qstudentNo\":" + gson.toJson(model.getStuNo()))) {
                        for (int i = 0; i < editAllClassScoreActivity.model.getScorelist().size(); i++) {
                            if (model.getStuNo().equals(editAllClassScoreActivity.model.getScorelist().get(i).getQstudentNo()))
                                editAllClassScoreActivity.model.getScorelist().set(i, scorelistBean);
                        }
                    } else
                        editAllClassScoreActivity.model.getScorelist().add(scorelistBean);
                } else {
                    editAllClassScoreActivity.model.getScorelist().add(scorelistBean);
                }
            }
        });

        return view;
    }

    /**
     * Holds the row's views plus the watcher currently attached to its field, which getView
     * removes when the row is reused.
     */
    static class ViewHoledr {
        private TextView num_textview,
                name_textview,
                beup_textview,
                fifty_textview,
                thirty_textview,
                ice_textview,
                technology_textview,
                jump_textview,
                display_textview,
                answer_textview,
        dw_textview;
        private TextView beup_TextView,
                fifty_TextView,
                thirty_TextView,
                ice_TextView,
                technology_TextView,
                jump_TextView,
                display_TextView,
                answer_TextView;
        private EditText record_edittext;
        private LinearLayout score_view;
        private TextView score_textview;
        private TextWatcher watcher;

    }


    /**
     * Rebinds a single row without redrawing the whole list. Rows outside the visible range return
     * at once, since getView binds them when they scroll in. Otherwise the child index is the
     * position minus the first visible position, e.g. position 12 with row 10 first visible is
     * child 2.
     */
    public void notifyDataSetChanged(ListView listView, int position) {
        int firstVisiblePos = listView.getFirstVisiblePosition();
        int lastVisiblePos = listView.getLastVisiblePosition();
        if (position < firstVisiblePos || position > lastVisiblePos) {
            return;
        }
        int wantedChild = position - firstVisiblePos;
        View view = listView.getChildAt(wantedChild);
        getView(position, view, listView);

    }
}
