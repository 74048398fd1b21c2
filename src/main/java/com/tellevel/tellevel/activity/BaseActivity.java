/*
 * Base for the app's screens: keeps a static list of created but not yet destroyed activities,
 * remembers the latest created one, and supplies shared image settings and HTTP helpers. onCreate
 * registers the instance and then runs the initView and initData hooks, so in a subclass that
 * calls super.onCreate first they run before its layout is set. sendPostData and sendGetData check
 * connectivity, send through Connectionutils, split the reply for the overridable dealResult, and
 * post failure codes to handler, which shows a toast. load sends through a lazily built HttpUtils
 * and reports nothing itself.
 */
package com.tellevel.tellevel.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tellevel.tellevel.utils.BaseApplication;
import com.tellevel.tellevel.utils.Connectionutils;
import com.tellevel.tellevel.utils.WifiUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 所有activity的基类
 * 
 * 
 */
public class BaseActivity extends Activity{
	/**
	 * Built on the first load call with 3000 passed to the constructor and a 10000 ms cache
	 * expiry, then reused by this instance.
	 */
	protected HttpUtils httpUtils;
	/**
	 * Static and unsynchronized. Entries are added in onCreate and removed in onDestroy, so every
	 * created activity that has not yet been destroyed is listed.
	 */
	private static List<Activity> activities = new ArrayList<Activity>();
	/**
	 * Set in onCreate and cleared in onStop only: when A opens B, B's onCreate sets it to B, then
	 * A's later onStop sets it to null while B is in front.
	 */
	public static BaseActivity currentActivity;
    /**
     * Static, so it copies BaseApplication.imageLoader once when this class is initialized; a
     * later assignment to that field is not seen here.
     */
    public static ImageLoader imageLoader = BaseApplication.imageLoader;
    public ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    DisplayImageOptions options;


    /**
     * Replaces options with a new object on each call; new Handler() binds to the calling thread's
     * Looper, so call this on a thread that has one, such as the main thread.
     */
    public  DisplayImageOptions getOptions(){
        options = new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .cacheInMemory(true)//设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)//设置下载的图片是否缓存在SD卡中
                .resetViewBeforeLoading(false)  // default
                .bitmapConfig(Bitmap.Config.RGB_565)
                .delayBeforeLoading(1000)//是下载前的延迟时间
                .handler(new Handler())
                .considerExifParams(false) // default
                .displayer(new RoundedBitmapDisplayer(2))
                .build();
        return options;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activities.add(this);
        currentActivity = this;
        // Assigned before the hooks, because the request helpers and the handler's toasts read
        // context.
        this.context = this;
		initView();
		initData();
    }
   
    @Override
    protected void onStop() {
    	super.onStop();
        currentActivity = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        activities.remove(this);
    }
    
    /**
     * Loops over a copy so that removals from activities in onDestroy cannot change the list being
     * iterated.
     */
    public static void exitApp() {
    	List<Activity> copy;
        copy = new ArrayList<Activity>(activities);
        for (Activity activity : copy) {
        	activity.finish();
        }
    }
    
    /**
     * Static, so a window armed on one root screen also counts for a Back press on another root
     * screen.
     */
    private static Boolean isExit = false;
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {    	
    	// Back on a screen above another takes the default handling, which closes it; on the
    	// task's root screen Back only runs exitBy2Click. Other keys return false without super.
    	if(keyCode == KeyEvent.KEYCODE_BACK){   
    		if(!isTaskRoot()) return super.onKeyDown(keyCode, event);
    		exitBy2Click();
    	}
    	return false;
    }
    
    /**
     * 双击退出应用
     */
    private void exitBy2Click() {
        // The first press shows a hint and arms a 2000 ms window; the timer thread disarms it, then ends. A
        // second press inside the window opens the home screen and finishes no activity.
        if (!isExit) {
            isExit = true;
            Toast.makeText(BaseActivity.this,"再按一次返回桌面",Toast.LENGTH_SHORT).show();
            final Timer tExit = new Timer();
           tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false; // 取消退出
                    tExit.cancel();
                }
            }, 2000); // 如果2秒钟内没有按下返回键，则启动定时器取消掉刚才执行的任务
        } else {
            // isExit stays true until the timer fires: a press at 0 ms arms it, one at 1500 ms
            // goes home, and the flag is cleared at 2000 ms.
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            home.addCategory(Intent.CATEGORY_HOME);
            startActivity(home);
        }
    }

	protected void initData() {};

	protected void initView() {};
	private Context context;
	
	public void sendPostData(String url,RequestParams requestParams) {
		// Offline, nothing is sent and only code 500 is posted.
		if(WifiUtils.isNetConnected(context)){
			Connectionutils mConnectionutils = new Connectionutils();
			mConnectionutils.sendPostRequest(url, requestParams,new RequestCallBack<String>() {
	
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					Log.i("test", "responseInfo.result:"+responseInfo.result);
					try {
						JSONObject jobj=new JSONObject(responseInfo.result);
						// The reply must look like
						// {"result":{"status":{"code":c,"msg":m},"data":...}}; Android's getString
						// returns a nested object as JSON text, which is why result and status are
						// parsed again, and a missing key at any level throws and posts 300.
						String result=jobj.getString("result");
						String code=new JSONObject(new JSONObject(result).getString("status")).getString("code");
						String msg=new JSONObject(new JSONObject(result).getString("status")).getString("msg");
						String data=new JSONObject(result).getString("data");
						// url is passed along so one dealResult override can tell which request
						// answered.
						dealResult(result,code,msg,data,url);
					} catch (JSONException e) {
						handler.sendEmptyMessage(300);
						e.printStackTrace();
					}
				}
				@Override
				public void onFailure(HttpException error, String message) {
					// Any transport failure becomes code 400; error and message are not passed on.
					handler.sendEmptyMessage(400);
				}

			});
		}else{
			handler.sendEmptyMessage(500);
		}
		
	}

    /**
    * 处理返回结果
    * @param data
    * @param url
     *  @param msg
    */
	public void dealResult(String result, String code, String msg, String data, String url) {
		
	}
	/**
	 * 处理数据消息
	 */
	public Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 200:
				Toast.makeText(context, "数据保存成功", Toast.LENGTH_SHORT).show();
				break;
			case 300:
				Toast.makeText(context, "获取数据格式有误", Toast.LENGTH_SHORT).show();
				break;
			case 400:
				Toast.makeText(context, "网络保存失败", Toast.LENGTH_SHORT).show();
				break;
			case 500:
				Toast.makeText(context, "没有可用网络", Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};
	
	/**
	 * 普通get方式去访问服务器获取数据
	 */
	protected void sendGetData(final String url) {
		// Same flow as sendPostData, but with a GET and the result also printed to standard
		// output.
		if(WifiUtils.isNetConnected(context)){
		Connectionutils mConnectionutils = new Connectionutils();
		mConnectionutils.sendGetRequest(url, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject jobj=new JSONObject(responseInfo.result);
					String result=jobj.getString("result");
					String code=new JSONObject(new JSONObject(result).getString("status")).getString("code");
					String msg=new JSONObject(new JSONObject(result).getString("status")).getString("msg");
					String data=new JSONObject(result).getString("data");
					System.out.println("result:"+result);
					dealResult(result,code,msg,data,url);
				} catch (JSONException e) {
					handler.sendEmptyMessage(300);
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(HttpException error, String message) {
				handler.sendEmptyMessage(400);
			}

		});
		}else{
			handler.sendEmptyMessage(500);
		}
		
	}
	
	public void load(HttpRequest.HttpMethod method, Boolean display, String url, RequestParams params, RequestCallBack<?> callBack) {
		if (httpUtils == null) {
			httpUtils = new HttpUtils(3000);
			httpUtils.configCurrentHttpCacheExpiry(10000);
		}
		if (params == null) {
			params = new RequestParams();
		}

		int network = isNetworkAvailable(BaseApplication.getApplication());
		// 无网络且需要提示时不发送请求
		if (network != 0 || !display) {
			try {
				if (url != null) {
					// A null url sends nothing, and an exception from send is only printed; in
					// both cases callBack is never called.
					httpUtils.send(method, url, params, callBack);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
    /**
     * The first connected network in array order decides: 1 for Wi-Fi, 2 for mobile whose extra
     * info is cmwap or cmwap:gsm, 3 for any other mobile. Connected networks of other types are
     * skipped, and 0 means none matched.
     */
    public int isNetworkAvailable(Context context) {
		int result = 0;
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo[] info = cm.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						if (info[i].getType() == ConnectivityManager.TYPE_WIFI) {
							return 1;
						}
						else if (info[i].getType() == ConnectivityManager.TYPE_MOBILE) {
							String type = info[i].getExtraInfo();
							if ("cmwap".equalsIgnoreCase(type) || "cmwap:gsm".equalsIgnoreCase(type)) {
								return 2; // wap网络
							}
							
							return 3; // net网络
						}
					}
				}
			}
		}
		
		return result;
	}
	/**
	 * Fades an image in over 500 ms only on the first completed load of each URI in the process;
	 * the static synchronized list keeps every URI seen and is never trimmed.
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                // The view must be an ImageView; any other view here throws ClassCastException.
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }
}
