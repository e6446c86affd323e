/*
 * Fills a fixed layout with one result, each setter writing a labelled line into its own text
 * view. builder() must run before any setter, since it finds those views. Each label is a Chinese
 * prefix joined to the given value, so setScore("85") shows 成绩：85. The two buttons share
 * WarnDialog.setButton, so each runs its listener and then closes the dialog.
 */
package com.zenmevel.apple.nongda.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenmevel.apple.nongda.R;

/**
 * Read-only card of one student's test result: title, name, student number, project, measured
 * item and score. Either button runs its listener and closes the dialog.
 */
public class RecordDialog {
    private Context context;
    private Dialog dialog;
    private TextView msg_textview, name_textview, studentno_textview, project_textview,
            subject_textview, score_textview;
    private Button certain_button, cancel_button;

    public RecordDialog(Context context) {
        this.context = context;
    }

    public RecordDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_record, null);
        msg_textview = (TextView) view.findViewById(R.id.dlg_msg_textview);
        name_textview = (TextView) view.findViewById(R.id.dlg_name_textview);
        studentno_textview = (TextView) view.findViewById(R.id.dlg_studentno_textview);
        project_textview = (TextView) view.findViewById(R.id.dlg_project_textview);
        subject_textview = (TextView) view.findViewById(R.id.dlg_subject_textview);
        score_textview = (TextView) view.findViewById(R.id.dlg_score_textview);
        certain_button = (Button) view.findViewById(R.id.dlg_positive_button);
        cancel_button = (Button) view.findViewById(R.id.dlg_negative_button);
        // The Dialog is built only after all the views are found, with the shared MyDialog theme.
        dialog = new Dialog(context, R.style.MyDialog);
        dialog.setContentView(view);
        return this;
    }

    public RecordDialog setMsg(String msg) {
        // Written as given, with no label prefix.
        msg_textview.setText(msg);
        return this;
    }

    public RecordDialog setName(String name) {
        // String concatenation turns a null name into the text "null".
        name_textview.setText("姓名：" + name);
        return this;
    }

    public RecordDialog seStudentno(String studentNo) {
        studentno_textview.setText("学号：" + studentNo);
        return this;
    }

    public RecordDialog setProject(String project) {
        project_textview.setText("项目：" + project);
        return this;
    }

    public RecordDialog setSubject(String subject) {
        subject_textview.setText("测试内容：" + subject);
        return this;
    }

    public RecordDialog setScore(String score) {
        // The score is shown as the given text, with no number formatting.
        score_textview.setText("成绩：" + score);
        return this;
    }

    /**
     * certain_button is the layout's positive button and cancel_button its negative one.
     */
    public RecordDialog setCertain(String text, View.OnClickListener listener) {
        WarnDialog.setButton(dialog, certain_button, text, listener);
        return this;
    }

    public RecordDialog setCancel(String text, View.OnClickListener listener) {
        WarnDialog.setButton(dialog, cancel_button, text, listener);
        return this;
    }

    public void show() {
        dialog.show();
    }
}
