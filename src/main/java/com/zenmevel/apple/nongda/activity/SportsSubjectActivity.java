/*
 * Shows a menu of seven assessment subjects for one sports class and sends each choice to a
 * score-entry screen. onCreate reads the class id from the launching Intent and binds the views.
 * It then registers this activity as the single click listener for the back row and the seven
 * subject rows. onClick branches on the clicked view's id: the back row finishes the activity.
 * Each subject row opens a two-button dialog that starts either ClassScoreActivity or
 * EditAllClassScoreActivity, passing the class id and that subject's label as the "title" extra.
 */
package com.zenmevel.apple.nongda.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenmevel.apple.nongda.R;
import com.zenmevel.apple.nongda.dialog.CustomDialog;

public class SportsSubjectActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Holds this activity as a Context so the anonymous button listeners in onClick can build
     * Intents with it; inside those listeners `this` refers to the listener, not the activity.
     */
    private Context mContext;
    private LinearLayout back_linearlayout;
    private TextView title_textview;
    private LinearLayout beup_view;
    private LinearLayout technique_view;
    private LinearLayout fifty_view;
    private LinearLayout jump_view;
    private LinearLayout thirty_view;
    private LinearLayout doing_view;
    private LinearLayout theory_view;

    /**
     * The "" initializer only lasts until onCreate, which overwrites it with the Intent extra;
     * getStringExtra returns null when the extra is absent, so this can be null afterwards.
     */
    private String sportclassId = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subject);
        // Assigned before any listener can fire, because onClick and the dialog buttons read it.
        mContext = this;
        // Read once here; every dialog button below forwards this same value as "sportclassId" to
        // the next screen.
        sportclassId = getIntent().getStringExtra("sportclassId");
        // Must run before the title is set and before setListener, because both dereference fields
        // that are null until this call fills them.
        findViewById();
        // Makes the status bar translucent on API 19 and newer; older devices keep the default
        // window.
        initStatusBar();
        title_textview.setText("项目列表");
        setListener();
    }

    /**
     * This no-argument overload does not clash with Activity.findViewById(int), and every call
     * inside passes an int id, so it resolves to the framework lookup. Each cast throws
     * ClassCastException if the layout declares a different view type for that id.
     */
    private void findViewById() {
        back_linearlayout = (LinearLayout) findViewById(R.id.back_linearlayout);
        title_textview = (TextView) findViewById(R.id.title_textview);
        beup_view = (LinearLayout) findViewById(R.id.beup_view);
        technique_view = (LinearLayout) findViewById(R.id.technique_view);
        fifty_view = (LinearLayout) findViewById(R.id.fifty_view);
        jump_view = (LinearLayout) findViewById(R.id.jump_view);
        thirty_view = (LinearLayout) findViewById(R.id.thirty_view);
        doing_view = (LinearLayout) findViewById(R.id.doing_view);
        theory_view = (LinearLayout) findViewById(R.id.theory_view);
    }

    /**
     * All eight rows share one listener, this activity, so adding a row means registering it here
     * and adding a matching case to onClick.
     */
    private void setListener() {
        back_linearlayout.setOnClickListener(this);
        beup_view.setOnClickListener(this);
        technique_view.setOnClickListener(this);
        fifty_view.setOnClickListener(this);
        jump_view.setOnClickListener(this);
        thirty_view.setOnClickListener(this);
        doing_view.setOnClickListener(this);
        theory_view.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // A dialog is constructed on every click, including the back row and unmatched ids, but it
        // is only built and shown in the subject branches.
        CustomDialog customDialog = new CustomDialog(mContext);
        switch (view.getId()) {
            case R.id.back_linearlayout:
                finish();
                break;
            // The positive button leads to ClassScoreActivity, where scores are entered one
            // student at a time. The negative button leads to EditAllClassScoreActivity, where one
            // score is entered for all. Both get the same two extras, so the subject is identified
            // only by the "title" string.
            case R.id.beup_view:
                customDialog.builder().setMsg("请选择！")
                        .setPositiveButton("逐个录入成绩", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // mContext is used rather than `this` because this code runs
                                // inside an anonymous View.OnClickListener.
                                Intent startIntent = new Intent(mContext, ClassScoreActivity.class);
                                // The field is read when the button is tapped, not when the dialog
                                // was built, so it always carries the value set in onCreate.
                                startIntent.putExtra("sportclassId", sportclassId);
                                startIntent.putExtra("title", "达标评价");
                                startActivity(startIntent);
                            }
                        })
                        .setNegativeButton("统一录入成绩", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent startIntent = new Intent(mContext, EditAllClassScoreActivity.class);
                                startIntent.putExtra("sportclassId", sportclassId);
                                startIntent.putExtra("title", "达标评价");
                                startActivity(startIntent);
                            }
                        })
                        .show();
                break;
            // Same two-choice dialog as the standing-evaluation branch; only the title extra
            // differs, here the classroom-performance label.
            case R.id.doing_view:
                customDialog.builder().setMsg("请选择！")
                        .setPositiveButton("逐个录入成绩", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent startIntent = new Intent(mContext, ClassScoreActivity.class);
                                startIntent.putExtra("sportclassId", sportclassId);
                                startIntent.putExtra("title", "课堂表现评价");
                                startActivity(startIntent);
                            }
                        })
                        .setNegativeButton("统一录入成绩", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent startIntent = new Intent(mContext, EditAllClassScoreActivity.class);
                                startIntent.putExtra("sportclassId", sportclassId);
                                startIntent.putExtra("title", "课堂表现评价");
                                startActivity(startIntent);
                            }
                        })
                        .show();
                break;
            // Same dialog; the title extra carries the 50 m run label to either entry screen.
            case R.id.fifty_view:
                customDialog.builder().setMsg("请选择！")
                        .setPositiveButton("逐个录入成绩", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent startIntent = new Intent(mContext, ClassScoreActivity.class);
                                startIntent.putExtra("sportclassId", sportclassId);
                                startIntent.putExtra("title", "50米跑");
                                startActivity(startIntent);
                            }
                        })
                        .setNegativeButton("统一录入成绩", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent startIntent = new Intent(mContext, EditAllClassScoreActivity.class);
                                startIntent.putExtra("sportclassId", sportclassId);
                                startIntent.putExtra("title", "50米跑");
                                startActivity(startIntent);
                            }
                        })
                        .show();
                break;
            // Same dialog; the title extra carries the standing long jump label.
            case R.id.jump_view:
                customDialog.builder().setMsg("请选择！")
                        .setPositiveButton("逐个录入成绩", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent startIntent = new Intent(mContext, ClassScoreActivity.class);
                                startIntent.putExtra("sportclassId", sportclassId);
                                startIntent.putExtra("title", "立定跳远");
                                startActivity(startIntent);
                            }
                        })
                        .setNegativeButton("统一录入成绩", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent startIntent = new Intent(mContext, EditAllClassScoreActivity.class);
                                startIntent.putExtra("sportclassId", sportclassId);
                                startIntent.putExtra("title", "立定跳远");
                                startActivity(startIntent);
                            }
                        })
                        .show();
                break;
            // Same dialog; the title extra carries the technique-evaluation label.
            case R.id.technique_view:
                customDialog.builder().setMsg("请选择！")
                        .setPositiveButton("逐个录入成绩", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent startIntent = new Intent(mContext, ClassScoreActivity.class);
                                startIntent.putExtra("sportclassId", sportclassId);
                                startIntent.putExtra("title", "技术评价");
                                startActivity(startIntent);
                            }
                        })
                        .setNegativeButton("统一录入成绩", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent startIntent = new Intent(mContext, EditAllClassScoreActivity.class);
                                startIntent.putExtra("sportclassId", sportclassId);
                                startIntent.putExtra("title", "技术评价");
                                startActivity(startIntent);
                            }
                        })
                        .show();
                break;
            // Same dialog; the title extra carries the combined ice/theory-class label, including
            // its slash, exactly as written here.
            case R.id.theory_view:
                customDialog.builder().setMsg("请选择！")
                        .setPositiveButton("逐个录入成绩", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent startIntent = new Intent(mContext, ClassScoreActivity.class);
                                startIntent.putExtra("sportclassId", sportclassId);
                                startIntent.putExtra("title", "冰上/理论课评价");
                                startActivity(startIntent);
                            }
                        })
                        .setNegativeButton("统一录入成绩", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent startIntent = new Intent(mContext, EditAllClassScoreActivity.class);
                                startIntent.putExtra("sportclassId", sportclassId);
                                startIntent.putExtra("title", "冰上/理论课评价");
                                startActivity(startIntent);
                            }
                        })
                        .show();
                break;
            // Same dialog; the title extra carries the 30-second rope-skipping label.
            case R.id.thirty_view:
                customDialog.builder().setMsg("请选择！")
                        .setPositiveButton("逐个录入成绩", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent startIntent = new Intent(mContext, ClassScoreActivity.class);
                                startIntent.putExtra("sportclassId", sportclassId);
                                startIntent.putExtra("title", "30秒跳绳");
                                startActivity(startIntent);
                            }
                        })
                        .setNegativeButton("统一录入成绩", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent startIntent = new Intent(mContext, EditAllClassScoreActivity.class);
                                startIntent.putExtra("sportclassId", sportclassId);
                                startIntent.putExtra("title", "30秒跳绳");
                                startActivity(startIntent);
                            }
                        })
                        .show();
                break;
            // Ids that match no case do nothing; the dialog constructed above is simply dropped.
            default:
                break;
        }
    }

    /**
     * FLAG_TRANSLUCENT_STATUS exists only from KITKAT (API 19), so earlier versions return before
     * touching the window. Passing the flag as both value and mask sets just that bit and leaves
     * every other window flag as it was.
     */
    private void initStatusBar() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
}
