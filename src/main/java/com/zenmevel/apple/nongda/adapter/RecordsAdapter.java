/*
 * Lists students' attendance records for a class session, showing number, student number, name,
 * sex, class and a sign-in state with an icon. Taps do not change state directly. The icon sends a
 * Handler message with what 1, and the state text opens a SignInDialog whose non-zero choice
 * becomes what; both messages carry the row position and the model as JSON. Changes come back
 * through ischeck(pos, type), which stores a pending action and redraws. On the next bind of that
 * row, getView writes the action into the model and then renders the state from the model's flags.
 */
package com.zenmevel.apple.nongda.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zenmevel.apple.nongda.R;
import com.zenmevel.apple.nongda.dialog.SignInDialog;
import com.zenmevel.apple.nongda.model.RecordsModel;
import com.zenmevel.apple.nongda.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

//历史记录界面adapter
public class RecordsAdapter extends BaseAdapter {
    private List<RecordsModel> list = new ArrayList<>();
    private Context context;
    /**
     * type is the action code and pos the row index, both set through ischeck; type starts at 0
     * and pos at -1, no row, to which getView returns it once the action is applied.
     */
    private int type;
    private int pos = -1;
    /**
     * Receives every tap request. The adapter never changes a record in response to a tap; it only
     * posts the message.
     */
    private Handler handler;
    /**
     * Serializes a snapshot of the model when a tap is handled, so the message carries the model's
     * fields as they stand at that moment.
     */
    private Gson gson = new Gson();
    private AnswerAdapter adapter;

    /**
     * Copies the caller's items; a null list throws NullPointerException.
     */
    public RecordsAdapter(Context context, Handler handler, List<RecordsModel> list) {
        this.context = context;
        this.handler = handler;
        for (int m = 0; m < list.size(); m++) {
            this.list.add(list.get(m));
        }
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    /**
     * Appends without a redraw.
     */
    public void setItem(RecordsModel item) {
        this.list.add(item);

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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHoledr viewHoledr = null;

        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_records, null);
            viewHoledr = new ViewHoledr();
            viewHoledr.num_textview = convertView.findViewById(R.id.num_textview);
            viewHoledr.stu_textview = convertView.findViewById(R.id.stu_textview);
            viewHoledr.name_textview = convertView.findViewById(R.id.name_textview);
            viewHoledr.sex_textview = convertView.findViewById(R.id.sex_textview);
            viewHoledr.class_textview = convertView.findViewById(R.id.class_textview);
            viewHoledr.time_textview = convertView.findViewById(R.id.time_textview);
            viewHoledr.begin_imageview = convertView.findViewById(R.id.begin_imageview);
            viewHoledr.end_imageview = convertView.findViewById(R.id.end_imageview);
            viewHoledr.state_textview = convertView.findViewById(R.id.state_textview);
            convertView.setTag(viewHoledr);
        } else {
            viewHoledr = (ViewHoledr) convertView.getTag();
        }

        final RecordsModel model = list.get(position);
        // The action is written into the model while binding, once: the first bind of the row at
        // pos applies it and clears pos. Type 1 flips normal between 0 and 1 and sets type "no"
        // when turning it off; types 2, 3 and 4 set late, early and leave to 1.
        if (position == pos) {
            // Set before the switch on type, so the "yes" rendering further down also covers this
            // row.
            model.setType("yes");
            if (type == 1) {
                if (model.getNormal() == 0) {
                    model.setNormal(1);
                    viewHoledr.state_textview.setText("已签");
                    viewHoledr.begin_imageview.setImageResource(R.drawable.check);
                } else {
                    model.setNormal(0);
                    model.setType("no");
                    viewHoledr.state_textview.setText("无");
                    viewHoledr.begin_imageview.setImageResource(R.drawable.uncheck);
                }
            } else if (type == 2) {
                model.setLate(1);
                viewHoledr.state_textview.setText("迟到");
            } else if (type == 3) {
                model.setEarly(1);
                viewHoledr.state_textview.setText("早退");
            } else if (type == 4) {
                model.setLeave(1);
                viewHoledr.state_textview.setText("请假");
            }
            // Reset inside the branch, so a later redraw leaves the model as already changed.
            pos = -1;
        }
        viewHoledr.num_textview.setText("" + (position + 1));
        viewHoledr.stu_textview.setText(model.getSutdentNo());
        viewHoledr.name_textview.setText(model.getName());
        // Only "1" shows male; any other value, null included, shows female.
        if ("1".equals(model.getSex())) {
            viewHoledr.sex_textview.setText("男");
        } else {
            viewHoledr.sex_textview.setText("女");
        }
        viewHoledr.class_textview.setText(model.getSportClass());
        // The state is rebuilt from the model on every bind, so recycled rows never keep another
        // student's state.
        if ("no".equals(model.getType())) {
            viewHoledr.begin_imageview.setImageResource(R.drawable.uncheck);
            viewHoledr.state_textview.setText("无");
        }
        // Checks run in order and later ones win. A model with normal 1 and late 1 ends on late
        // with the uncheck icon; leave 2 shows absent.
        if ("yes".equals(model.getType())) {
            if (model.getNormal() == 1) {
                viewHoledr.begin_imageview.setImageResource(R.drawable.check);
                viewHoledr.state_textview.setText("已签");
            }
            if (model.getLate() == 1) {
                viewHoledr.begin_imageview.setImageResource(R.drawable.uncheck);
                viewHoledr.state_textview.setText("迟到");
            }
            if (model.getEarly() == 1) {
                viewHoledr.begin_imageview.setImageResource(R.drawable.uncheck);
                viewHoledr.state_textview.setText("早退");
            }
            if (model.getLeave() == 1) {
                viewHoledr.begin_imageview.setImageResource(R.drawable.uncheck);
                viewHoledr.state_textview.setText("请假");
            }
            if (model.getLeave() == 2) {
                viewHoledr.begin_imageview.setImageResource(R.drawable.uncheck);
                viewHoledr.state_textview.setText("旷课");
            }
        }
        // Icon taps post what 1, the same code ischeck treats as the normal toggle. Rows flagged
        // late, early or leave 1 only show a toast.
        viewHoledr.begin_imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (model.getLate() == 1 || model.getEarly() == 1 || model.getLeave() == 1) {
                    ToastUtil.showToast("请联系管理员进行修改！");
                } else {
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = gson.toJson(model);
                    // arg1 carries the row index so the receiver can pass it back to ischeck.
                    msg.arg1 = position;
                    handler.sendMessage(msg);
                }

            }
        });

        viewHoledr.state_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This uses the same guard as the icon, so locked rows cannot open the dialog.
                if (model.getLate() == 1 || model.getEarly() == 1 || model.getLeave() == 1) {
                    ToastUtil.showToast("请联系管理员进行修改！");
                } else {
                    final SignInDialog signInDialog = new SignInDialog(context);
                    signInDialog.setTitle(model.getName(), model.getSutdentNo());
                    signInDialog.setYesOnclickListener("确定", new SignInDialog.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {
                            // A result of 0 means no status was picked. The dialog stays open and
                            // a toast asks the user to choose or cancel.
                            if (signInDialog.getData() != 0) {
                                Message msg = new Message();
                                // The dialog's result becomes the message code, in the same
                                // numbering that ischeck's type uses.
                                msg.what = signInDialog.getData();
                                msg.arg1 = position;
                                msg.obj = gson.toJson(model);
                                handler.sendMessage(msg);
                                signInDialog.dismiss();
                            } else {
                                ToastUtil.showToast("请选择状态或点击取消！");
                            }
                        }
                    });
                    signInDialog.setNoOnclickListener("取消", new SignInDialog.onNoOnclickListener() {
                        @Override
                        public void onNoClick() {
                            signInDialog.dismiss();
                        }
                    });
                    signInDialog.show();
                }
            }
        });


        return convertView;
    }

    public void notifyDataSetChanged(List<RecordsModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Only one action can be pending. A second call before the row is rebound overwrites the first
     * pos and type, and the first action is lost.
     */
    public void ischeck(int pos, int type) {
        this.pos = pos;
        this.type = type;
        notifyDataSetChanged();
    }

    static class ViewHoledr {
        private TextView num_textview;
        private TextView stu_textview;
        private TextView name_textview;
        private TextView sex_textview;
        private TextView class_textview;
        private TextView time_textview;
        private TextView state_textview;
        private ImageView begin_imageview;
        private ImageView end_imageview;

    }

}
