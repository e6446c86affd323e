package com.zenmevel.apple.nongda.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenmevel.apple.nongda.R;
import com.zenmevel.apple.nongda.dialog.LoadingDialog;
import com.zenmevel.apple.nongda.sp.SpImp;

/**
 * Base tab page: gives subclasses SpImp, a loading dialog and the host activity. The view built
 * the first time is kept, so onCreateView hands it back when the page is shown again (null the
 * first time, when the subclass inflates its own layout).
 */
public class BaseFragment extends Fragment {
    public Activity mActivity;
    public SpImp spImp;
    public LoadingDialog loadingDialog;
    private View rootView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
        spImp = new SpImp(context);
        loadingDialog = new LoadingDialog(context, R.style.MyDialogStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
    }
}
