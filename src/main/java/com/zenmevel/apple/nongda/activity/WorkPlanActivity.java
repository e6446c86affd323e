/*
 * Lists the current user's work plans fetched from the server, lets the user add one through
 * AddWorkplanActivity, and lets the user delete one with a long press. getData posts the user id,
 * parses the JSON array with Gson into workplanList and rebinds the ListView. It runs on start,
 * after a parsed delete response, and when the add screen returns its success status. A long press
 * stores the chosen plan's id in delId for getDel, which posts it and then reloads. initView must
 * run first, because the dialogs, preferences, Gson and views it creates are used by every later
 * step.
 */
package com.zenmevel.apple.nongda.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenmevel.apple.nongda.R;
import com.zenmevel.apple.nongda.adapter.WorkplanAdapter;
import com.zenmevel.apple.nongda.custem.Loger;
import com.zenmevel.apple.nongda.dialog.DelDialog;
import com.zenmevel.apple.nongda.dialog.LoadingDialog;
import com.zenmevel.apple.nongda.info.Constants;
import com.zenmevel.apple.nongda.model.WorkplanModel;
import com.zenmevel.apple.nongda.sp.SpImp;
import com.zenmevel.apple.nongda.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class WorkPlanActivity extends AppCompatActivity {

    private Context mContext;
    private SpImp spImp;
    private TextView title_textview,decide_textview;
    private LinearLayout back_linearlayout;
    private ListView workplanlistview;
    private LoadingDialog loadingDialog;
    /**
     * Replaced by each successful load. The long-press handler reads ids from it, so positions
     * match the adapter built from the same list.
     */
    private List<WorkplanModel> workplanList;
    private WorkplanAdapter workplanAdapter;
    private Gson gson;
    /**
     * Set by the delete confirmation just before getDel reads it.
     */
    private int delId;
    private DelDialog delDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workplan);

        // initView comes before getData because the request uses the loading dialog, spImp and
        // gson that initView creates.
        initView();
        initStatusBar();
        getData();

        title_textview.setText("工作计划");
        back_linearlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WorkPlanActivity.this.finish();
            }
        });
        decide_textview.setText("新增");
        decide_textview.setVisibility(View.VISIBLE);
        decide_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,AddWorkplanActivity.class);
                // Request code 0. onActivityResult reloads the list when the add screen reports
                // success.
                startActivityForResult(intent, 0);
            }
        });
        workplanlistview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                delDialog.setTitle("提示");
                delDialog.setMessage("是否删除该条计划?");
                // The dialog object is shared, so each long press replaces its listeners with ones
                // bound to the new position.
                delDialog.setYesOnclickListener("确定", new DelDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        delId=workplanList.get(position).getId();
                        getDel();
                        delDialog.dismiss();
                    }
                });
                delDialog.setNoOnclickListener("取消", new DelDialog.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                        delDialog.dismiss();
                    }
                });
                delDialog.show();
                // Returning true consumes the long press, so no regular item click follows it.
                return true;
            }
        });
    }

    private void getDel(){
        RequestParams params=new RequestParams(Constants.DELWORKPLAN_URL);
        params.addParameter("id",delId);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Every bracket is stripped, so a one-element array such as [{"state":"删除成功"}]
                // parses as the single object {"state":"删除成功"}.
                String s=result.replace("[","").replace("]","");
                try {
                    JSONObject object=new JSONObject(s);
                    // Only that exact state text counts as success. Either way the list is
                    // reloaded, but a parse failure skips the reload.
                    if(object.getString("state").equals("删除成功")){
                        Toast.makeText(mContext,"删除成功",Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(mContext,"删除失败,请稍后重试",Toast.LENGTH_SHORT).show();
                    }
                    getData();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(mContext,"数据访问异常,请稍后重试",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void getData(){
        // The dialog is dismissed in onFinished, which the xUtils callback calls once the request
        // has ended, after success or error.
        loadingDialog.showLoadingDialog("加载中……");
        RequestParams params=new RequestParams(Constants.GETWORKPLAN_URL);
        params.addParameter("teacherId", spImp.getUser_id());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Loger.e("result",result);
                // Only the exact text "[]" counts as no plans; the list is then emptied.
                if("[]".equals(result)){
                    workplanlistview.setAdapter(null);
                    ToastUtil.showToast("暂无工作计划");
                }else{
                    workplanList=new ArrayList<>();
                    // Gson builds the list from the JSON array through the TypeToken's generic
                    // type. A new adapter is bound on each load rather than updating the old one.
                    workplanList=gson.fromJson(result,new TypeToken<List<WorkplanModel>>(){}.getType());
                    workplanAdapter=new WorkplanAdapter(mContext,workplanList);
                    workplanlistview.setAdapter(workplanAdapter);
                    workplanAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(mContext,"数据访问异常,请稍后重试",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Checked first, so dismiss is only called on a dialog that is showing.
                if(loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }
        });
    }
    private void initView() {
        mContext = this;
        // The dialog theme is looked up by style name at run time; getIdentifier gives 0 when no
        // such style exists.
        loadingDialog=new LoadingDialog(mContext,getResources().getIdentifier("MyDialogStyle", "style", getPackageName()));
        spImp = new SpImp(mContext);
        delDialog=new DelDialog(mContext);
        gson=new Gson();
        title_textview = (TextView) findViewById(R.id.title_textview);
        back_linearlayout = (LinearLayout) findViewById(R.id.back_linearlayout);
        decide_textview = (TextView) findViewById(R.id.decide_textview);
        workplanlistview = (ListView) findViewById(R.id.workplanlistview);
    }

    //处理添加成功返回
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // data is null when the add screen closes without setting a result. Only a status extra of
        // exactly 添加成功 triggers a reload.
        if(data!=null&&data.getExtras().getString("status").equals("添加成功")){
            getData();
        }
    }

    private void initStatusBar() {
        // 判断SDK版本是否是4.4或者高于4.4
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        // 设置状态栏的状态,为透明
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
}
