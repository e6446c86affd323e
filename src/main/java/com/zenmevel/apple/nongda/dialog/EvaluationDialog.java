/*
 * Puts a star rating bar and two buttons in a Dialog. builder() must run first, since it creates
 * the views the other methods use. Both buttons go through WarnDialog.setButton, so a listener can
 * read getScore() before the dialog closes.
 */
package com.zenmevel.apple.nongda.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;

import com.zenmevel.apple.nongda.R;

/**
 * Rates a teacher in stars (0-5, 5 to start with); getScore() gives the stars. Either button
 * runs its listener and closes the dialog.
 */
public class EvaluationDialog {
    private Context context;
    private Dialog dialog;
    private RatingBar score_ratingbar;
    private Button positive_button, negative_button;

    public EvaluationDialog(Context context) {
        this.context = context;
    }

    public EvaluationDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_evaluation, null);
        score_ratingbar = (RatingBar) view.findViewById(R.id.dlg_score_ratingbar);
        positive_button = (Button) view.findViewById(R.id.dlg_positive_button);
        negative_button = (Button) view.findViewById(R.id.dlg_negative_button);
        // Uses the MyDialog theme, as the other builder dialogs in this package do.
        dialog = new Dialog(context, R.style.MyDialog);
        dialog.setContentView(view);
        return this;
    }

    public int getScore() {
        // The float rating is cut to an int, so a half star is dropped: 3.5 gives 3.
        return (int) score_ratingbar.getRating();
    }

    public EvaluationDialog setPositiveButton(String text, View.OnClickListener listener) {
        WarnDialog.setButton(dialog, positive_button, text, listener);
        return this;
    }

    public EvaluationDialog setNegativeButton(String text, View.OnClickListener listener) {
        WarnDialog.setButton(dialog, negative_button, text, listener);
        return this;
    }

    public void show() {
        dialog.show();
    }
}
