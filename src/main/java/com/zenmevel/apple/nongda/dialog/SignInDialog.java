package com.zenmevel.apple.nongda.dialog;

import android.content.Context;
import android.widget.RadioGroup;

import com.zenmevel.apple.nongda.R;

/**
 * Attendance state picker for one student: 签到, 迟到, 早退, 请假. getData() gives 1-4 in that order,
 * or 0 while none is picked. The buttons only call their listeners; the caller closes the dialog.
 */
public class SignInDialog extends YesNoDialog {
    private RadioGroup state_radiogroup;

    public SignInDialog(Context context) {
        super(context, R.layout.dialog_signin);
        state_radiogroup = (RadioGroup) findViewById(R.id.dlg_state_radiogroup);
    }

    public void setTitle(String name, String number) {
        setTitle(name);
        setMessage(number);
    }

    public int getData() {
        switch (state_radiogroup.getCheckedRadioButtonId()) {
            case R.id.dlg_sign_radiobutton:
                return 1;
            case R.id.dlg_late_radiobutton:
                return 2;
            case R.id.dlg_early_radiobutton:
                return 3;
            case R.id.dlg_leave_radiobutton:
                return 4;
            default:
                return 0;
        }
    }
}
