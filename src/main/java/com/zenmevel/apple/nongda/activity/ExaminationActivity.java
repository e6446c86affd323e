/*
 * Runs a timed quiz from the question bank JSON passed in the launching intent. It parses
 * single-choice and true/false entries into one question list, inflates a row of lettered answer
 * views per question, and keeps the answer models and the letter views in step as the user taps. A
 * countdown built from the bank's quizTime minutes shows the seconds left and, when it ends,
 * clicks the hand-in button itself. Handing in posts each question's id, type and chosen-option
 * codes with the stored student id and the intent's type, then shows the returned score and closes
 * on confirm.
 */
package com.zenmevel.apple.nongda.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zenmevel.apple.nongda.R;
import com.zenmevel.apple.nongda.custem.Loger;
import com.zenmevel.apple.nongda.dialog.CommitDialog;
import com.zenmevel.apple.nongda.dialog.LoadingDialog;
import com.zenmevel.apple.nongda.info.Constants;
import com.zenmevel.apple.nongda.model.AnswerModel;
import com.zenmevel.apple.nongda.model.CommitAnswerModel;
import com.zenmevel.apple.nongda.model.PageModel;
import com.zenmevel.apple.nongda.model.QuesitionModel;
import com.zenmevel.apple.nongda.sp.SpImp;
import com.zenmevel.apple.nongda.utils.StringUtils;
import com.zenmevel.apple.nongda.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ExaminationActivity extends AppCompatActivity {

    private LinearLayout back_linearlayout;
    /**
     * decide_textview is the hand-in button, record_textview shows the question count and
     * cont_textview shows the seconds left.
     */
    private TextView title_textview, decide_textview, record_textview, cont_textview;

    private LoadingDialog loadingDialog;
    private Context mContext;

    private LinearLayout test_layout;
    private LayoutInflater xInflater;
    private View que_view, ans_view;

    /**
     * Used as scratch space: initView and the hand-in listener each overwrite it with the answers
     * of the question they are working on, so it only holds the current or last question's
     * answers.
     */
    private List<AnswerModel> the_answer_list;
    private List<QuesitionModel> the_quesition_list;
    /**
     * textlist2 collects the letter views of the question being built; textlist keeps one such
     * list per question in the same order as the_quesition_list, so textlist.get(q).get(a) is the
     * letter of answer a in question q.
     */
    private List<TextView> textlist2;
    private List<List<TextView>> textlist = new ArrayList<>();

    /**
     * Single-choice questions are added first and true/false after them, and this order is the
     * question index used by the views and click listeners.
     */
    private List<QuesitionModel> quesitionsList = null;
    private Gson gson;

    //提交参数
    private PageModel page;

    /**
     * Rebuilt for each question during hand-in; gson turns it into that question's answer string.
     */
    private List<Integer> answerlist;
    private SpImp spImp;
    /**
     * A non-empty value picks the mock title; the value is also sent as the "type" field when
     * handing in.
     */
    private String type = "";
    /**
     * Parsed three times: by initDate for single-choice questions, by initJudgeDate for true/false
     * questions, and by initView for quizTime.
     */
    private String result = "";//题库信息串
    /**
     * Kept so a successful hand-in can cancel it; it stays null if quizTime could not be read.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_examination);
        mContext = this;
        quesitionsList = new ArrayList<>();
        gson = new Gson();
        spImp = new SpImp(mContext);
        // The dialog style is looked up by name at runtime through getIdentifier.
        loadingDialog = new LoadingDialog(mContext, getResources().getIdentifier("MyDialogStyle", "style", getPackageName()));
        xInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        findViewById();
        initStatusBar();
        type = getIntent().getStringExtra("type");
        result = getIntent().getStringExtra("result");
        String title;
        if (!StringUtils.isEmpty(type)) {
            title = "网上答题（模拟）";
        } else {
            title = "网上答题（正式）";
        }
        title_textview.setText(title);
        decide_textview.setText("交卷");
        decide_textview.setVisibility(View.VISIBLE);
        // Hiding the back row, together with onKeyUp, leaves the hand-in button as the only way
        // off this screen.
        back_linearlayout.setVisibility(View.GONE);
        // page is still null at this point because initJudgeDate assigns it later, but onClick
        // reads the shared the_quesition_list when tapped, so it still sees the questions built
        // below.
        decide_textview.setOnClickListener(new submitOnClickListener(page));
        // Starts the chain initDate, then initJudgeDate, then initView, which builds the questions
        // and the views and starts the timer. It must run after findViewById, because
        // initJudgeDate writes to record_textview.
        initDate();
    }

    private void findViewById() {
        back_linearlayout = (LinearLayout) findViewById(R.id.back_linearlayout);
        title_textview = (TextView) findViewById(R.id.title_textview);
        decide_textview = (TextView) findViewById(R.id.decide_textview);
        record_textview = (TextView) findViewById(R.id.record_textview);
        cont_textview = (TextView) findViewById(R.id.cont_textview);
    }

    //用户提交答案
    private void postQuestion(String json) {
        // The dialog is closed in onFinished, which runs after either onSuccess or onError.
        loadingDialog.showLoadingDialog("获取中……");
        RequestParams params = new RequestParams(Constants.ANSWER_URL);
        params.addParameter("stuId", spImp.getUser_id());
        params.addParameter("json", json);
        params.addParameter("type", type);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Loger.e("result", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // If the reply has no numeric score, the JSONException skips the timer cancel
                    // and the dialog, so the exam screen stays open.
                    double score = jsonObject.getDouble("score");
                    // Handed in: time running out later must not hand in again.
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    // Confirming the dialog finishes this activity.
                    new CommitDialog(mContext).builder().setMsg("您的得分为【" + score + "】分！\n点击确定返回首页！")
                            .setPositiveButton("确认", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    finish();
                                }
                            }).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnSaveInstanceState) {
                // The exam page stays open and 交卷 can be tapped again.
                Loger.e("ex", ex.toString());
                ToastUtil.showToast("网络不给力，请重新尝试！");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Dismisses only if the dialog is still showing.
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    private void initDate() {
        try {
            JSONObject jsonObject = new JSONObject(result);
            //单选题
            JSONArray dartList = jsonObject.optJSONArray("dartList");
            // Each entry becomes one question of type "2". Empty option strings are skipped, but
            // each kept answer keeps its original index j as its id. For example, dati
            // ["x","","y"] gives ids "0" and "2", which initView then labels A and B by their
            // position in the list.
            for (int i = 0; i < dartList.length(); i++) {
                JSONObject jsonObject_dartlist = dartList.getJSONObject(i);
                List<AnswerModel> answers = new ArrayList<>();
                JSONArray dartArray = jsonObject_dartlist.optJSONArray("dati");
                for (int j = 0; j < dartArray.length(); j++) {
                    String dati = dartArray.getString(j);
                    if (!StringUtils.isEmpty(dati)) {
                        AnswerModel answerModel = new AnswerModel();
                        answerModel.setAnswerId(j + "");
                        answerModel.setAnswer_content(dati);
                        answerModel.setAns_state(0);
                        answers.add(answerModel);
                    }
                }
                QuesitionModel quesitionModel = new QuesitionModel();
                quesitionModel.setQuesitionId(jsonObject_dartlist.getInt("questionId"));
                quesitionModel.setType("2");
                // Numbering starts at 1 in each section, so the true/false questions start again
                // from 1.
                int temp = i + 1;
                String content = temp + "、" + jsonObject_dartlist.getString("content") + "（单选）";
                quesitionModel.setContent(content);
                quesitionModel.setAnswers(answers);
                quesitionModel.setQue_state(0);
                quesitionsList.add(quesitionModel);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        initJudgeDate();
    }

    //获取判断题
    private void initJudgeDate() {
        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONArray tfngList = jsonObject.optJSONArray("tfngList");
            // Same parsing as initDate, but entries become type "1" questions and are added after
            // the single-choice ones.
            for (int i = 0; i < tfngList.length(); i++) {
                JSONObject jsonObject_tfngList = tfngList.getJSONObject(i);
                List<AnswerModel> answers = new ArrayList<>();
                JSONArray dartArray = jsonObject_tfngList.optJSONArray("dati");
                for (int j = 0; j < dartArray.length(); j++) {
                    String dati = dartArray.getString(j);
                    if (!StringUtils.isEmpty(dati)) {
                        AnswerModel answerModel = new AnswerModel();
                        answerModel.setAnswerId(j + "");
                        answerModel.setAnswer_content(dati);
                        answerModel.setAns_state(0);
                        answers.add(answerModel);
                    }
                }
                QuesitionModel quesitionModel = new QuesitionModel();
                quesitionModel.setQuesitionId(jsonObject_tfngList.getInt("questionId"));
                quesitionModel.setType("1");
                int temp = i + 1;
                String content = temp + "、" + jsonObject_tfngList.getString("content") + "（判断）";
                quesitionModel.setContent(content);
                quesitionModel.setAnswers(answers);
                quesitionModel.setQue_state(0);
                quesitionsList.add(quesitionModel);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Wraps every parsed question in a single page with id "1" and status "0".
        page = new PageModel();
        page.setPageId("1");
        page.setStatus("0");
        page.setQuesitions(quesitionsList);
        // The count covers both sections; the 100-point total is fixed text.
        record_textview.setText("共" + quesitionsList.size() + "题，总分100分");
        initView(page);
    }

    private void initView(PageModel page) {

        test_layout = (LinearLayout) findViewById(R.id.lly_test);
        the_quesition_list = page.getQuesitions();//获取所有题目

        for (int i = 0; i < the_quesition_list.size(); i++) {
            // Inflated with a null parent and attached to test_layout at the end of the loop.
            que_view = xInflater.inflate(R.layout.quesition_layout, null);
            ImageView iv_type = (ImageView) que_view.findViewById(R.id.iv_type);
            TextView txt_item_question = (TextView) que_view.findViewById(R.id.txt_question_item);
            LinearLayout lly_answer = (LinearLayout) que_view.findViewById(R.id.lly_answer);
            View v_line = que_view.findViewById(R.id.v_line);
            //第一题不显示分隔线
            if (i == 0) {
                v_line.setVisibility(View.GONE);
            }
            String question = the_quesition_list.get(i).getContent();
            txt_item_question.setText(question);
            // Sets the shared scratch field; the click listener receives its own reference to this
            // same list below.
            the_answer_list = the_quesition_list.get(i).getAnswers();//获取该问题所有答案集合

            // A new list is made for each question, so each entry of textlist belongs to one
            // question.
            textlist2 = new ArrayList<>();

            for (int j = 0; j < the_answer_list.size(); j++) {
                ans_view = xInflater.inflate(R.layout.answer_layout, null);
                TextView txt_item_answer = (TextView) ans_view.findViewById(R.id.txt_answer_item);
                TextView tv_menu = (TextView) ans_view.findViewById(R.id.tv_menu);
                // Only the first four positions get a letter; any later option keeps the layout's
                // default text.
                if (j == 0) {
                    tv_menu.setText("A");
                } else if (j == 1) {
                    tv_menu.setText("B");
                } else if (j == 2) {
                    tv_menu.setText("C");
                } else if (j == 3) {
                    tv_menu.setText("D");
                }
                // An answer already in state 1 is drawn red and marks its question as answered. On
                // the first build every state is 0, so every letter starts white.
                if (the_answer_list.get(j).getAns_state() == 1) {
                    the_quesition_list.get(i).setQue_state(1);
                    tv_menu.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_red));
                    tv_menu.setTextColor(getResources().getColor(R.color.white));
                } else {
                    tv_menu.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_white));
                    tv_menu.setTextColor(getResources().getColor(R.color.black));
                }
                textlist2.add(tv_menu);

                String answer = the_answer_list.get(j).getAnswer_content();
                txt_item_answer.setText(answer);

                LinearLayout lly_answer_size = (LinearLayout) ans_view.findViewById(R.id.lly_answer_size);
                // Rows at odd positions get a white background and rows at even positions keep the
                // layout's own, which stripes the options.
                if (j % 2 != 0) {
                    lly_answer_size.setBackgroundColor(getResources().getColor(R.color.white));
                }
                // Each row's listener stores its question index i, its answer index j and this
                // question's answer list, which match the positions in textlist.
                lly_answer_size.setOnClickListener(new answerItemOnClickListener(i, j, the_answer_list, txt_item_answer));
                lly_answer.addView(ans_view);
            }
            // Added after the inner loop, so the index of this entry in textlist equals the
            // question index i.
            textlist.add(textlist2);
            test_layout.addView(que_view);
        }

        //考试时间倒计时
        try {
            JSONObject jsonObject = new JSONObject(result);
            // quizTime is in minutes. For example, "45" gives 45*60*1000 = 2,700,000 ms, with a
            // tick every 1000 ms.
            String msg = jsonObject.getString("quizTime");
            int i = Integer.parseInt(msg);
            countDownTimer = new MyCountDownTimer(i * 60 * 1000, 1000).start();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    //提交
    class submitOnClickListener implements View.OnClickListener {
        /**
         * Stored, but onClick builds the submission from the shared the_quesition_list instead.
         */
        private PageModel page;

        public submitOnClickListener(PageModel page) {
            this.page = page;
        }

        @Override
        public void onClick(View v) {
            JSONArray jsonArray = new JSONArray();
            List<CommitAnswerModel> list = new ArrayList<>();
            for (int i = 0; i < the_quesition_list.size(); i++) {
                answerlist = new ArrayList<>();
                // Every answer list starts with a leading 0, so an unanswered question is sent as
                // "[0]".
                answerlist.add(0);
                the_answer_list = the_quesition_list.get(i).getAnswers();
                JSONObject jsonObject = new JSONObject();
                CommitAnswerModel m = new CommitAnswerModel();
                String answers = "";
                for (int j = 0; j < the_answer_list.size(); j++) {
                    if (the_answer_list.get(j).getAns_state() == 1) {
                        try {
                            // Selected indexes are joined with "-" in order. A single selection at
                            // index 2 gives "2", which matches the third branch, becomes "C" and
                            // adds code 3, so the list is [0,3]. A string such as "A-2" from a
                            // second selection matches none of the single digits and adds no code.
                            answers = answers.length() == 0 ? answers + j : answers + "-" + j;
                            Loger.e("answers", answers);
                            if ("0".equals(answers)) {
                                answers = answers.replace("0", "A");
                                answerlist.add(1);
                            } else if ("1".equals(answers)) {
                                answers = answers.replace("1", "B");
                                answerlist.add(2);
                            } else if ("2".equals(answers)) {
                                answers = answers.replace("2", "C");
                                answerlist.add(3);
                            } else if ("3".equals(answers)) {
                                answers = answers.replace("3", "D");
                                answerlist.add(4);
                            } else {
                                answers = answers.replace("4", "E");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Only answerlist is submitted; the answers string only chooses which code to add
                // and is logged.
                m.setAnswers(gson.toJson(answerlist));
                m.setType(the_quesition_list.get(i).getType());
                m.setQuestionId(the_quesition_list.get(i).getQuesitionId());
                list.add(m);
            }
            // The whole list is serialized as one JSON array of models and posted under the "json"
            // field.
            postQuestion(gson.toJson(list));
            Loger.e("jsonArray-->", gson.toJson(list));
        }
    }

    class answerItemOnClickListener implements View.OnClickListener {
        /**
         * This is the answer list of the tapped question as captured in initView, so it does not
         * depend on the shared scratch field.
         */
        private List<AnswerModel> the_answer_lists;
        private TextView txt;
        private int questionIndex;
        private int answerIndex;

        public answerItemOnClickListener(int questionIndex, int answerIndex, List<AnswerModel> the_answer_lists, TextView txt) {
            this.questionIndex = questionIndex;
            this.answerIndex = answerIndex;
            this.the_answer_lists = the_answer_lists;
            this.txt = txt;
        }

        @Override
        public void onClick(View v) {
            //多选：切换当前答案的选中状态
            if (the_quesition_list.get(questionIndex).getType().equals("3")) {
                for (int i = 0; i < the_answer_list.size(); i++) {
                    if (the_answer_list.get(i).getAns_state() == 1) {
                        the_quesition_list.get(questionIndex).setQue_state(1);
                    } else {
                        the_quesition_list.get(questionIndex).setQue_state(0);
                    }
                }
                // For type "3", a tap toggles only the tapped answer. Selecting it turns its
                // letter red and its state to 1, and tapping it again turns the letter white and
                // both the answer and the question state back to 0.
                if (the_answer_lists.get(answerIndex).getAns_state() == 0) {
                    textlist.get(questionIndex).get(answerIndex).setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_red));
                    textlist.get(questionIndex).get(answerIndex).setTextColor(getResources().getColor(R.color.white));
                    the_answer_lists.get(answerIndex).setAns_state(1);
                    the_quesition_list.get(questionIndex).setQue_state(1);
                } else {
                    textlist.get(questionIndex).get(answerIndex).setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_white));
                    textlist.get(questionIndex).get(answerIndex).setTextColor(getResources().getColor(R.color.black));
                    the_answer_lists.get(answerIndex).setAns_state(0);
                    the_quesition_list.get(questionIndex).setQue_state(0);
                }

            } else {
                //单选、判断：只保留当前答案选中
                for (int i = 0; i < the_answer_lists.size(); i++) {
                    // Makes the tapped answer the only one selected: tapping C of four options
                    // leaves answer states [0,0,1,0]. The question state is set to 1 in both
                    // branches, so any tap marks the question as answered.
                    if (i == answerIndex) {
                        textlist.get(questionIndex).get(answerIndex).setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_red));
                        textlist.get(questionIndex).get(answerIndex).setTextColor(getResources().getColor(R.color.white));

                        the_answer_lists.get(i).setAns_state(1);
                        the_quesition_list.get(questionIndex).setQue_state(1);
                    } else {
                        the_answer_lists.get(i).setAns_state(0);
                        the_quesition_list.get(questionIndex).setQue_state(1);
                        textlist.get(questionIndex).get(i).setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_white));
                        textlist.get(questionIndex).get(i).setTextColor(getResources().getColor(R.color.black));

                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Closes a still-open loading dialog so it does not outlive its window once the activity
        // is destroyed.
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private void initStatusBar() {
        // FLAG_TRANSLUCENT_STATUS exists only from KitKat on, so older devices keep the default
        // status bar.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    //答题期间屏蔽返回、Home、菜单键
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so the default action (finishing on Back) does not run
        // and a toast is shown instead.
        if (keyCode == event.KEYCODE_BACK) {
            ToastUtil.showToast("答题期间无法退出");
            return true;
        } else if (keyCode == event.KEYCODE_HOME) {
            ToastUtil.showToast("答题期间无法退出");
            return true;
        } else if (keyCode == event.KEYCODE_MENU) {
            ToastUtil.showToast("答题期间无法退出");
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    /**
     * The constructor comment describes both arguments. initView passes quizTime minutes in
     * milliseconds and a 1000 ms interval.
     */
    private class MyCountDownTimer extends CountDownTimer {
        /**
         * @param millisInFuture    表示以毫秒为单位 倒计时的总数
         *                          例如 millisInFuture=1000 表示1秒
         * @param countDownInterval 表示 间隔 多少毫秒 调用一次 onTick
         *                          例如: countDownInterval =1000 ; 表示每1000毫秒调用一次onTick()
         */
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division rounds down; for example, 2,699,500 ms left shows as 2699 seconds.
            cont_textview.setText("剩余" + millisUntilFinished / 1000 + "秒");
        }

        @Override
        public void onFinish() {
            cont_textview.setText("时间到");
            // Sends a click to the hand-in button, so time running out submits exactly as a user
            // tap would.
            decide_textview.performClick();
        }
    }

}
