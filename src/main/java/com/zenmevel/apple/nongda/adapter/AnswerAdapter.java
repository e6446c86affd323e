/*
 * Supplies a list view with answer-choice strings, each drawn as a row with a text label and a
 * checkbox. The constructor copies only the entries that StringUtils.isEmpty rejects, so row
 * indices count non-empty answers only. getView reuses recycled rows through a holder kept in the
 * view tag, and checks just the row whose index equals pos. ischeck moves pos and redraws.
 * notifyDataSetChanged(List) swaps in a new backing list without that empty-entry filtering.
 */
package com.zenmevel.apple.nongda.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenmevel.apple.nongda.R;
import com.zenmevel.apple.nongda.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择题adapter
 *
 */
public class AnswerAdapter extends BaseAdapter {
    private Activity activity;
    private List<String> list = new ArrayList<>();
    /**
     * Index of the checked row; -1 matches no index, so no box is checked until ischeck is called.
     */
    private int pos = -1;

    public AnswerAdapter(Context context, List<String> list) {
        this.activity = (Activity) context;
        for (int i = 0; i < list.size(); i++) {
            // Empty entries are dropped, so ["A", "", "B"] gives two rows and "B" sits at index 1,
            // not 2; indices passed to ischeck must use this shifted numbering.
            if (!StringUtils.isEmpty(list.get(i))) {
                this.list.add(list.get(i));
            }
        }
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    /**
     * Appends without notifying the view; call notifyDataSetChanged afterwards or the new row is
     * not drawn.
     */
    public void setItem(String answer) {
        list.add(answer);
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
        // A row is inflated only when there is no recycled view; otherwise the holder saved in the
        // tag gives the child views without another lookup.
        if (view == null) {
            view = View.inflate(activity, R.layout.item_answer, null);
            holedr = new ViewHoledr(view);
            holedr.answer_textview = (TextView) view.findViewById(R.id.answer_textview);
            holedr.answer_checkbox = (CheckBox) view.findViewById(R.id.answer_checkbox);
            view.setTag(holedr);
        } else {
            holedr = (ViewHoledr) view.getTag();
        }

        String answer = list.get(i);
        // An empty answer leaves the label untouched, so a recycled row would keep its previous
        // text.
        if (!StringUtils.isEmpty(answer)) {
            holedr.answer_textview.setText(answer);
        }

        // Both branches are needed because a recycled row still carries its last checked state;
        // setting only true would leave stale checks on other rows.
        if (i == pos) {
            holedr.answer_checkbox.setChecked(true);
        } else {
            holedr.answer_checkbox.setChecked(false);
        }

        // The checkbox id is overwritten with the row position on every bind.
        holedr.answer_checkbox.setId(i);
        holedr.answer_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
            }
        });
        return view;
    }

    public static class ViewHoledr {
        public TextView answer_textview;
        public CheckBox answer_checkbox;

        public ViewHoledr(View view) {
            // ButterKnife binds against the row, and getView then assigns both fields by
            // findViewById anyway.
            ButterKnife.bind(this, view);
        }
    }

    public void notifyDataSetChanged(List<String> list) {
        // The caller's list is adopted by reference and not filtered, so empty strings passed here
        // do become rows.
        this.list = list;
        this.notifyDataSetChanged();
    }

    public void ischeck(int i) {
        // pos is stored unchecked; a value outside 0..count-1 simply leaves every box unchecked.
        pos = i;
        this.notifyDataSetChanged();
    }
}
