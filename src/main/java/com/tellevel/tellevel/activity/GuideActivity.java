/*
 * Shows the first-run guide. On start it reads the is_first preference (default true); if that is
 * false, it starts SplashActivity and finishes. The guide images are wrapped in ImageViews kept in
 * imageList, which MyAdapter serves to the ViewPager page by page. The page listener shows the
 * button only on the last page, and tapping the button opens SplashActivity. checkNewVersion is a
 * separate path: it fetches the latest version details and hands them to LoginActivity as intent
 * extras.
 */
package com.tellevel.tellevel.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tellevel.tellevel.R;
import com.tellevel.tellevel.utils.BaseApplication;
import com.tellevel.tellevel.utils.LogUtils;
import com.tellevel.tellevel.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @描述: 引导页面 左右滑动切换 或点击按钮进入
 */
public class GuideActivity extends Activity implements View.OnClickListener {
    /**
     * version, size, updatelog and downlink are filled from the version reply and forwarded as
     * extras under the same names.
     */
    private String version;
    private String size;
    private String updatelog;
    private String downlink;
    private ViewPager view_pager;
    /**
     * Array order is page order, and its length fixes the page count and which page counts as
     * last.
     */
    private int[] imageIds = new int[]{R.mipmap.img_yindao1, R.mipmap.img_yindao2, R.mipmap.img_yindao3};
    private List<ImageView> imageList;
    private Button button;
    private MyAdapter adapter;
    private JSONObject js = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide);

        //查看是否为第一次开机
        boolean isFirst=SharedPreferencesUtils.getBoolean(this, "is_first",true);
        //是否为第一次开启
        if(!isFirst){
            Intent intent=new Intent(this,SplashActivity.class);
            startActivity(intent);
            finish();
        }
        button = (Button) findViewById(R.id.button);
        button.setOnClickListener(this);
        view_pager = (ViewPager)findViewById(R.id.view_pager_guide);
        imageList = new ArrayList<>();
        // One ImageView is made per image id, created once and reused each time its page is shown.
        for (int i = 0; i < imageIds.length; i++) {//将引导页面的图片放到集合中
            ImageView image = new ImageView(this);
            image.setBackgroundResource(imageIds[i]);
            imageList.add(image);
        }

        adapter = new MyAdapter();
        view_pager.setAdapter(adapter);
        view_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // With three images the button shows only at position 2; swiping back to an
                // earlier page hides it again.
                if (position == imageList.size()-1) {
                    button.setVisibility(View.VISIBLE);
                }else {
                    button.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * @功能: 检测新版本
     */
    private void checkNewVersion() {
        // Connection, socket and overall timeouts are each 3000 ms.
        HttpUtils http = new HttpUtils(3000);
        http.configSoTimeout(3000);
        http.configTimeout(3000);
        http.send(HttpRequest.HttpMethod.GET, "http://a.medapp.example/index.php?app=c&checkcode=ylt&method=getAppVersion&type=1", new RequestCallBack<String>() {
            @SuppressLint("HandlerLeak")
            @Override
            public void onStart() {
                LogUtils.i("连接中...");
                Message message = new Message();
                message.what = 0;
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onSuccess(ResponseInfo<String> response) {
                try {
                    JSONObject jsall = new JSONObject(response.result);
                    // data holds a JSON array, read as text and parsed again. Only its first
                    // element is used, so an empty array throws JSONException and the screen
                    // stays.
                    JSONArray jsarr = new JSONArray(jsall.getString("data"));
                    js = jsarr.getJSONObject(0);
                    version = js.getString("newversion");
                    size = js.getString("size");
                    updatelog = js.getString("updatelog");
                    downlink = js.getString("downlink");
                    Intent intent=new Intent();
                    // The application context is the intent's source; LoginActivity receives the
                    // four values in a Bundle.
                    intent.setClass(BaseApplication.getApplication(),LoginActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("version",version);
                    bundle.putString("size",size);
                    bundle.putString("updatelog",updatelog);
                    bundle.putString("downlink",downlink);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {

            }
        });
    }

    //按钮点击事件
    @Override
    public void onClick(View v) {

        Intent intent = new Intent(this,SplashActivity.class);
        startActivity(intent);
        finish();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        return false;
    }
    //定义适配器
    private class MyAdapter extends PagerAdapter {
        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so the key object and the view are
            // matched by identity.
            return view == object;
        }

        @Override
        public int getCount() {
            return imageList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // destroyItem removes the view when its page is dropped, so the same ImageView can be
            // added back when the page returns.
            View view = imageList.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            container.removeView((View) object);
        }
    }

}
