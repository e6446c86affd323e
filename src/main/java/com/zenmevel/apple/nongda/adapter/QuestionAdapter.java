/*
 * Binds quiz questions to rows, each holding a numbered question text and a nested EListView of
 * its answer options. On every bind getView builds a fresh AnswerAdapter from the question's
 * getDati list. It also attaches a click listener that calls AnswerAdapter.ischeck and toggles the
 * tapped option's checkbox, so choosing an answer relies on both that adapter and its row holder.
 * List handling matches the other adapters: the constructor copies, and notifyDataSetChanged(list)
 * adopts the caller's list.
 */
package com.zenmevel.apple.nongda.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenmevel.apple.nongda.R;
import com.zenmevel.apple.nongda.custem.EListView;
import com.zenmevel.apple.nongda.custem.Loger;
import com.zenmevel.apple.nongda.model.QuestionModel;

import java.util.ArrayList;
import java.util.List;

//答题界面adapter
public class QuestionAdapter extends BaseAdapter {
    private List<QuestionModel> list = new ArrayList<>();
    /**
     * Gains one false entry per answer option each time a row is bound.
     */
    private List<Boolean> checkList = new ArrayList<>();
    private Context context;
    /**
     * Overwritten on every getView call, so it refers to the inner adapter of the row bound most
     * recently.
     */
    private AnswerAdapter adapter;

    public QuestionAdapter(Context context, List<QuestionModel> list) {
        this.context = context;
        // A null list throws NullPointerException when size() is called.
        for (int m = 0; m < list.size(); m++) {
            this.list.add(list.get(m));
        }
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    public void setItem(QuestionModel item) {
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
            convertView = View.inflate(context, R.layout.item_question, null);
            viewHoledr = new ViewHoledr();
            viewHoledr.question_textview = convertView.findViewById(R.id.question_textview);
            viewHoledr.answer_listview = convertView.findViewById(R.id.answer_listview);
            convertView.setTag(viewHoledr);
        } else {
            viewHoledr = (ViewHoledr) convertView.getTag();
        }

        QuestionModel model = list.get(position);
        // Numbering comes from the position, so position 2 with content "X" shows "3.X".
        viewHoledr.question_textview.setText((position + 1) + "." + model.getContent());
        for (int i = 0; i < model.getDati().size(); i++) {
            checkList.add(false);
        }
        // Built anew on every bind, recycled rows included, so the nested list always shows this
        // question's options.
        adapter = new AnswerAdapter(context, model.getDati());
        viewHoledr.answer_listview.setAdapter(adapter);
        //点击事件：点击多选框
        viewHoledr.answer_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Loger.e("position", position);
                // The tag cast below needs AnswerAdapter rows to carry AnswerAdapter.ViewHoledr as
                // their tag, else it throws ClassCastException.
                ((AnswerAdapter) parent.getAdapter()).ischeck(position);
                ((AnswerAdapter.ViewHoledr) view.getTag()).answer_checkbox.toggle();
            }
        });
        return convertView;
    }

    /**
     * Stores the caller's list by reference before redrawing.
     */
    public void notifyDataSetChanged(List<QuestionModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    static class ViewHoledr {
        private TextView question_textview;
        private EListView answer_listview;
    }

}
