/*
 * Startup screen that queries a remote endpoint for a newer app version, then either offers an
 * update, forces a download and install, or moves on to the login screen. onCreate parses the
 * local version from a string resource as a double and starts the check. The query is sent only
 * when the network is connected. The version-check callbacks only post numeric codes to the
 * handler, which shows dialogs, starts the download, or opens LoginActivity, sometimes with an
 * error toast. A downloaded APK goes to the system installer only if its package name and
 * signatures match the installed app, and any installer result leads on to login.
 */
package com.tellevel.tellevel.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.tellevel.tellevel.R;
import com.tellevel.tellevel.utils.Connectionutils;
import com.tellevel.tellevel.utils.SdLocal;
import com.tellevel.tellevel.utils.SharedPreferencesUtils;
import com.tellevel.tellevel.utils.UpDateManger;
import com.tellevel.tellevel.utils.WifiUtils;

import java.io.File;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends Activity {
    @InjectView(R.id.tv_progress)
    TextView tv_progress;
    @InjectView(R.id.proBar)
    ProgressBar proBar;
    @InjectView(R.id.launcher_img)
    ImageView launcher_img;
    private Context mContext;
    /**
     * The local version, parsed as a double and compared numerically with the server's. For
     * example, 1.10 parses as 1.1 and so is less than 1.2.
     */
    private double versionCode;
    /**
     * The first element of the server's data array, set in dealResult.
     */
    private JSONObject js = null;
    /**
     * The download URL taken from the response's versionurl. downloadAndInstallAPK reads it, and
     * it stays null until dealResult parses an entry.
     */
    private String versonurl;
    private UpDateManger mUpdateManager;
    /**
     * Maps posted codes to actions. 1100 forces a download; 1200 and 200 show the update prompt.
     * 100 and 88 open login. 300, 400 and 500 open login with a toast for bad data, a failed
     * request or no network.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1100:
                    downloadAndInstallAPK();
                    break;
                case 1200:
                    showUpdateDialog();
                    break;
                case 200:
                    proBar.setVisibility(View.INVISIBLE);
                    showUpdateDialog();
                    break;
                case 100:
                    // Code 100 clears is_first again; onCreate already set it false.
                    SharedPreferencesUtils.saveBoolean(SplashActivity.this, "is_first", false);
                    Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                    startActivity(intent);
                    SplashActivity.this.finish();
                    proBar.setVisibility(View.INVISIBLE);
                    break;
                case 300:
                    proBar.setVisibility(View.INVISIBLE);
                    Intent intent3 = new Intent(SplashActivity.this, LoginActivity.class);
                    startActivity(intent3);
                    SplashActivity.this.finish();
                    Toast.makeText(SplashActivity.this, "获取数据格式有误", Toast.LENGTH_SHORT).show();
                    break;
                case 400:
                    proBar.setVisibility(View.INVISIBLE);
                    Intent intent4 = new Intent(SplashActivity.this, LoginActivity.class);
                    startActivity(intent4);
                    SplashActivity.this.finish();
                    Toast.makeText(SplashActivity.this, "网络请求失败，请检查网络", Toast.LENGTH_SHORT).show();
                    break;
                case 500:
                    proBar.setVisibility(View.INVISIBLE);
                    Intent intent5 = new Intent(SplashActivity.this, LoginActivity.class);
                    startActivity(intent5);
                    SplashActivity.this.finish();
                    Toast.makeText(SplashActivity.this, "没有可用的网络", Toast.LENGTH_SHORT).show();
                    break;
                case 88:
                    proBar.setVisibility(View.INVISIBLE);
                    // Code 88 blocks the main thread for one more second, on top of the delay it
                    // was posted with, before opening login.
                    SystemClock.sleep(1000);
                    Intent intent6 = new Intent(SplashActivity.this, LoginActivity.class);
                    startActivity(intent6);
                    SplashActivity.this.finish();
                    break;
            }
            // Runs after every code, including unlisted ones. For 1100 it hides the bar that
            // downloadAndInstallAPK just showed, until onLoading shows it again.
            SplashActivity.this.dismissProgressBar();
        }

        ;
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_splash);
        ButterKnife.inject(this);
        mContext = this;
        launcher_img.setVisibility(View.VISIBLE);
        // Throws NumberFormatException unless the resource is a plain number such as 1.2. The
        // request then starts asynchronously, so onCreate returns before any result arrives.
        versionCode = Double.parseDouble(getVerName(mContext));
        checkNewVersion();
        // Set before the check result arrives.
        SharedPreferencesUtils.saveBoolean(this, "is_first", false);
    }

    /**
     * 获取当前客户端版本信息
     */
    public static String getVerName(Context context) {
        // Reads the same resource as SetActivity.getVerName, and the parse in onCreate depends on
        // it.
        String verName = context.getResources().getText(R.string.app_versionName).toString();
        return verName;
    }

    private void showUpdateDialog() {
        AlertDialog.Builder adb = new AlertDialog.Builder(SplashActivity.this);
        adb.setTitle("更新提示：");
        adb.setMessage("监测到有最新版本，是否更新？");
        // Cancelling the dialog goes to login after one second through code 100.
        adb.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                handler.sendEmptyMessageDelayed(100, 1000);
            }
        });
        adb.setPositiveButton("下载更新", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Starts the download straight from the click, the same as code 1100.
                downloadAndInstallAPK();
            }
        });
        adb.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Code 88 reaches login after this one-second delay plus the handler's extra
                // pause.
                handler.sendEmptyMessageDelayed(88, 1000);
            }
        });
        adb.show();
    }

    /**
     * 获取最新版本号及验证版本号大小
     */
    private void checkNewVersion() {
        // The bar stays hidden throughout the version query.
        launcher_img.setVisibility(View.VISIBLE);
        proBar.setVisibility(View.INVISIBLE);
        // 版本查询接口
        String url = "http://a.app-host.example/index.php?app=c&checkcode=ylt&method=getAppVersion&type=1";
        // The query string is passed as is; the response is handled in the callbacks below.
        sendGetData(url);

    }

    protected void sendGetData(final String url) {
        // Without a connection, code 500 opens login after two seconds with a 没有可用的网络 toast.
        if (WifiUtils.isNetConnected(this)) {
            Log.i("test", url);
            Connectionutils utils = new Connectionutils();
            utils.sendGetRequest(url, new RequestCallBack<String>() {
                @Override

                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Log.i("test", "responseInfo:" + responseInfo.result);
                    try {
                        // Expects result, with status holding code and msg, plus data. getString
                        // returns a nested object's JSON text, which is parsed again. Any missing
                        // key throws JSONException and posts code 300.
                        String result = new JSONObject(responseInfo.result).getString("result");
                        String code = new JSONObject(new JSONObject(result).getString("status")).getString("code");
                        String msg = new JSONObject(new JSONObject(result).getString("status")).getString("msg");
                        String data = new JSONObject(result).getString("data");
                        Log.i("test", "result:" + result);
                        // dealResult chooses the next handler code from the parsed values.
                        dealResult(result, code, msg, data, url);

                    } catch (JSONException e) {
                        handler.sendEmptyMessageDelayed(300, 2000);
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    // A failed request posts code 400 after two seconds, which opens login with a
                    // network-error toast.
                    handler.sendEmptyMessageDelayed(400, 2000);
                }
            });

        } else {
            handler.sendEmptyMessageDelayed(500, 2000);
        }
    }

    public void dealResult(String result, String code, String msg, String data, String url) {
        // Any code other than "1", including null, goes to login after two seconds.
        if ("1".equals(code)) {
            try {
                JSONObject jsall = new JSONObject(result);
                // data must be a JSON array and only its first element is read. An empty array
                // throws JSONException, which also leads to code 100.
                JSONArray j = new JSONArray(jsall.getString("data"));
                js = j.getJSONObject(0);
                double verson = js.getDouble("version");
                versonurl = js.getString("versionurl");
                int type = js.getInt("ifmust");
                Log.i("test", verson + "-----");
                Log.i("test", versionCode + "-versionCode----");
                // Updates only when the server version is strictly newer. With server 1.3 and
                // local 1.2, ifmust 0 prompts (1200) and 1 forces a download (1100). Any other
                // ifmust value opens login. When both are 1.2, it goes to login.
                if (verson > versionCode) {
                    if (type == 0) {
                        handler.sendEmptyMessage(1200);
                    } else if (type == 1) {
                        handler.sendEmptyMessage(1100);
                    } else {
                        handler.sendEmptyMessageDelayed(100, 2000);
                    }
                } else {
                    handler.sendEmptyMessageDelayed(100, 2000);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                handler.sendEmptyMessageDelayed(100, 2000);
            }

        } else {
            handler.sendEmptyMessageDelayed(100, 2000);
        }
    }

    protected void downloadAndInstallAPK() {
        proBar.setVisibility(View.VISIBLE);
        HttpUtils httpUtils = new HttpUtils();
        // The file path comes from SdLocal under the name tempDoctor.
        String downLoadPath = SdLocal.getDownloadApkPath("tempDoctor", SplashActivity.this);
        httpUtils.download(versonurl, downLoadPath, new RequestCallBack<File>() {

            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                File newApk = responseInfo.result;
                // A missing file, or one failing the signature check, is not installed, and the
                // user goes to login after one second.
                if (newApk == null || !hasSameSignature(newApk)) {
                    handler.sendEmptyMessageDelayed(100, 1000);
                    return;
                }
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setDataAndType(Uri.fromFile(newApk), "application/vnd.android.package-archive");
                // The request code is not checked; onActivityResult posts code 100 for any return.
                SplashActivity.this.startActivityForResult(intent, 88);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                error.printStackTrace();
                handler.sendEmptyMessageDelayed(100, 1000);
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                super.onLoading(total, current, isUploading);
                proBar.setVisibility(View.VISIBLE);
                // Integer percent computed in long arithmetic and truncated. For example, 512 of
                // 2048 bytes shows 25 / 100.
                tv_progress.setText(100 * current / total + " / 100");
            }

        });

    }

    ;

    /**
     * Accepts the APK only if its package name equals this app's and its signer array equals the
     * installed one element by element. An unreadable archive, or an empty signature list on
     * either side, rejects it.
     */
    private boolean hasSameSignature(File apk) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || installed.signatures == null || installed.signatures.length == 0) {
                return false;
            }
            return getPackageName().equals(archive.packageName)
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            // Failing to look up this app's own package also rejects the APK.
            return false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Whatever the installer returns, including cancellation, the splash moves to login after
        // one second.
        handler.sendEmptyMessageDelayed(100, 1000);

    }

    public void dismissProgressBar() {
        // isShown is true only if the bar and all its ancestors are visible and attached;
        // otherwise the bar is left alone.
        if (proBar != null && proBar.isShown()) {
            proBar.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false for every key without calling Activity.onKeyDown.
        return false;
    }
}
