/*
 * Shows an education page: a screen with a back header and a WebView that loads a remote article
 * list for the current user. onCreate inflates the layout, binds the views, wires both back
 * controls, hides the right header button, sets the title and calls initUrl. initUrl configures
 * the WebView, starts the load and installs a client that keeps navigation inside the view and
 * hides the progress bar when a page finishes.
 */
package com.tellevel.tellevel.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.tellevel.tellevel.R;
import com.tellevel.tellevel.utils.BaseApplication;

public class EducationActivity  extends Activity implements View.OnClickListener{
    @InjectView(R.id.ibtn_back)
    ImageButton ibtnBack;
    @InjectView(R.id.ll_back)
    LinearLayout llBack;
    @InjectView(R.id.tv_top_title)
    TextView tvTopTitle;
    @InjectView(R.id.btn_right)
    Button btnRight;
    @InjectView(R.id.webview)
    WebView mWebView;
    @InjectView(R.id.progressBar)
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_educations);
        super.onCreate(savedInstanceState);

        // Must follow setContentView, since the injected views are looked up in the inflated
        // layout and the listener calls below would otherwise hit null fields.
        ButterKnife.inject(this);

        ibtnBack.setOnClickListener(this);
        llBack.setOnClickListener(this);

        btnRight.setVisibility(View.GONE);
        tvTopTitle.setText("院内教育");
        initUrl();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back icon and the back row around it share one action, so a tap on either closes
            // the screen.
            case R.id.ibtn_back:
            case R.id.ll_back:
                finish();
                break;
        }
    }

    protected void initUrl() {

        /* 设置支持Js */
        WebSettings ws = mWebView.getSettings();
        ws.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        ws.setJavaScriptEnabled(true);
        ws.setSupportZoom(true);
        ws.setLoadWithOverviewMode(true);
        ws.setAppCacheEnabled(true);
        ws.setDomStorageEnabled(true);
        /* 载入页面 */
        String url = "http://api.medlink.example/index.php?app=c&checkcode=YOUR_CHECKCODE&method=getPatientArticleList&uid="
                + BaseApplication.uid;
        mWebView.loadUrl(url);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //返回值是true的时候控制去WebView打开，为false调用系统浏览器或第三方浏览器
                view.loadUrl(url);
                // Returning true after loading the URL in this same view tells the WebView the
                // navigation is handled, so links stay here instead of opening another app.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                //进度加载设置隐藏
                super.onPageFinished(view, url);
                // Nothing here shows the bar again, so pages loaded later by tapping links finish
                // without a visible indicator.
                progressBar.setVisibility(View.GONE);
            }
        });
    }
    //在activity销毁时垃圾回收
    @Override
    public void onDestroy() {
        super.onDestroy();
        System.gc();
    }
}
