/*
 * Shows strings as a single-choice list inside a Dialog. builder() must run before any other
 * method, since it creates the views they use. setData installs the list and keeps a reference to
 * it, so getData can turn the checked row's position back into its text. Both buttons go through
 * WarnDialog.setButton, which runs the listener and then closes the dialog.
 */
package com.zenmevel.apple.nongda.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.zenmevel.apple.nongda.R;

import java.util.List;

/**
 * Single-choice list with confirm/cancel. getData() gives the picked text, "" while none is
 * picked. Either button runs its listener and closes the dialog.
 */
public class ChooseDataDialog {
    private Context context;
    private Dialog dialog;
    private ListView data_listview;
    private Button positive_button, negative_button;
    private List<String> list;

    public ChooseDataDialog(Context context) {
        this.context = context;
    }

    public ChooseDataDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_choose_data, null);
        data_listview = (ListView) view.findViewById(R.id.dlg_data_listview);
        positive_button = (Button) view.findViewById(R.id.dlg_positive_button);
        negative_button = (Button) view.findViewById(R.id.dlg_negative_button);
        dialog = new Dialog(context, R.style.MyDialog);
        dialog.setContentView(view);
        return this;
    }

    public ChooseDataDialog setData(List<String> list) {
        this.list = list;
        // Rows use the platform's single-choice layout, which draws a radio mark beside each
        // string.
        data_listview.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice, list));
        return this;
    }

    public String getData() {
        int position = data_listview.getCheckedItemPosition();
        // Returns "" both when setData was never called and when no row is checked; otherwise the
        // checked index picks from the kept list, so position 2 gives list.get(2).
        return list == null || position == ListView.INVALID_POSITION ? "" : list.get(position);
    }

    public ChooseDataDialog setPositiveButton(String text, View.OnClickListener listener) {
        WarnDialog.setButton(dialog, positive_button, text, listener);
        return this;
    }

    public ChooseDataDialog setNegativeButton(String text, View.OnClickListener listener) {
        WarnDialog.setButton(dialog, negative_button, text, listener);
        return this;
    }

    public void show() {
        dialog.show();
    }
}
