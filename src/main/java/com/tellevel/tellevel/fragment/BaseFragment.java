/*
 * Abstract fragment base that splits setup into two hooks: initView builds the view in
 * onCreateView, after act is set and the container is cleared, and initData runs later in
 * onActivityCreated, when that view already exists.
 */
package com.tellevel.tellevel.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {
    private View view;
    public Activity act;

    //初始化子view
    protected abstract View initView(LayoutInflater layoutInflater);

    //初始化子view的数据
    protected abstract void initData();

    @Override
    public View  onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        act = getActivity();
        container.removeAllViews();
        view = initView(inflater);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    /**
     * Empty hook; subclasses may override it to accept data passed as a string.
     */
    public void flushData(String data) {

    }
}
