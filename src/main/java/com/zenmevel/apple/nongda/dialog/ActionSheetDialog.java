/*
 * Builds a bottom sheet whose choices are text rows added one by one. builder() must run first,
 * because it inflates the layout and creates the Dialog that every other method uses. Each row
 * keeps the index it had when added, and a tap calls the listener with that index and then closes
 * the sheet. The cancel line closes the sheet without calling anything.
 */
package com.zenmevel.apple.nongda.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenmevel.apple.nongda.R;

/**
 * Sheet of choices at the bottom of the screen, with an optional title and a cancel line. A
 * choice runs its listener with its index (from 0) and closes the sheet.
 */
public class ActionSheetDialog {
    private Context context;
    private Dialog dialog;
    private TextView title_textview;
    private LinearLayout sheet_layout;

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    public ActionSheetDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_action_sheet, null);
        title_textview = (TextView) view.findViewById(R.id.dlg_title_textview);
        sheet_layout = (LinearLayout) view.findViewById(R.id.dlg_sheet_layout);
        dialog = new Dialog(context, R.style.MyDialog);
        dialog.setContentView(view);
        // Pinned to the bottom edge and stretched to the full width, as high as its rows.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.findViewById(R.id.dlg_cancel_textview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return this;
    }

    public ActionSheetDialog setTitle(String title) {
        title_textview.setVisibility(View.VISIBLE);
        title_textview.setText(title);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public ActionSheetDialog addSheetItem(String text, SheetItemColor color, final OnSheetItemClickListener listener) {
        // The row's index is the number of children already in the layout, so rows added in order
        // get 0, 1, 2, counting any children the layout itself holds.
        final int which = sheet_layout.getChildCount();
        TextView item = new TextView(context);
        item.setText(text);
        item.setTextSize(17);
        // Parses the enum's hex text into a colour; Blue gives #037BFF.
        item.setTextColor(Color.parseColor(color.getName()));
        item.setGravity(Gravity.CENTER);
        item.setBackgroundColor(Color.WHITE);
        // 14 dp in pixels; at density 2.0 this is 28.
        int padding = (int) (14 * context.getResources().getDisplayMetrics().density);
        item.setPadding(padding, padding, padding, padding);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Leaves a 1-pixel gap above each row.
        params.topMargin = 1;
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before the sheet closes.
                listener.onClick(which);
                dialog.dismiss();
            }
        });
        sheet_layout.addView(item, params);
        return this;
    }

    public void show() {
        dialog.show();
    }

    /**
     * Colour choices for row text, each holding a hex string for Color.parseColor.
     */
    public enum SheetItemColor {
        Blue("#037BFF");

        private String name;

        SheetItemColor(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }
}
