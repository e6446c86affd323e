/*
 * Base for the app's screens. onCreate creates a Gson and a LoadingDialog that subclasses use once
 * their own onCreate has called super. requestPermissions filters out the permissions already
 * granted and either reports success at once or asks the system. The system's answer comes back in
 * onRequestPermissionsResult, which reports to the listener stored by that call.
 */
package com.zenmevel.apple.nongda.base;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import com.google.gson.Gson;
import com.zenmevel.apple.nongda.R;
import com.zenmevel.apple.nongda.dialog.LoadingDialog;
import com.zenmevel.apple.nongda.listener.CheckPermissionsListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Base screen: gives subclasses a loading dialog, a Gson and a runtime permission check whose
 * outcome is reported to a CheckPermissionsListener.
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * Marks results that belong to requestPermissions; 0x100 fits the 16-bit limit the support
     * library puts on request codes.
     */
    private static final int PERMISSION_REQUEST_CODE = 0x100;

    /**
     * Built in onCreate, so subclasses can use it only after calling super.onCreate.
     */
    public LoadingDialog loadingDialog;
    public Gson gson;
    // 定位签到所需的权限
    public String[] neededPermissions = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };
    /**
     * Holds only the latest listener, so a second request made before the first is answered
     * replaces it, and the earlier listener never hears back.
     */
    private CheckPermissionsListener permissionsListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gson = new Gson();
        loadingDialog = new LoadingDialog(this, R.style.MyDialogStyle);
    }

    /**
     * Asks only for the permissions not yet granted. With all granted, onGranted is called at
     * once; otherwise the answer comes through onRequestPermissionsResult.
     */
    public void requestPermissions(Activity activity, String[] permissions, CheckPermissionsListener listener) {
        permissionsListener = listener;
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            // Checked against the activity passed in, not necessarily this one; the system request
            // below goes to that activity too.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            listener.onGranted();
        } else {
            // Only the missing permissions are requested; with coarse location granted and fine
            // location not, the dialog asks for fine location alone.
            ActivityCompat.requestPermissions(activity, denied.toArray(new String[denied.size()]), PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results with another code belong to other requests and are ignored, as are results
        // arriving when no request has set a listener.
        if (requestCode != PERMISSION_REQUEST_CODE || permissionsListener == null) return;
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // A permission with no matching grantResults entry is counted as denied rather than
            // read past the array's end.
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        // A cancelled request delivers empty arrays, which counts as a denial.
        if (permissions.length > 0 && denied.isEmpty()) {
            permissionsListener.onGranted();
        } else {
            // onDenied receives only the denied names; after a cancelled request the list is
            // empty.
            permissionsListener.onDenied(denied);
        }
    }
}
