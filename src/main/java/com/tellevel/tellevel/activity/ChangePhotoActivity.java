/*
 * Lets the user replace their avatar by taking a photo or picking one from the gallery, cropping
 * it to a square, showing it, and uploading it on save. Tapping the avatar opens a popup whose
 * listener starts the camera (request 201) or the gallery (203). onActivityResult passes either
 * image to trimImage under request 202, and the cropped bitmap is saved to the account head icon
 * path and displayed. The save button calls postData, which uploads that saved file through
 * sendPostData. The response is turned into message codes 200, 300, 400 or 500 for handler, and a
 * successful upload overwrites BaseApplication.imagUrl with the returned image address.
 */
package com.tellevel.tellevel.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.tellevel.tellevel.R;
import com.tellevel.tellevel.ui.view.CircularImageView;
import com.tellevel.tellevel.ui.view.SelectPicPopupWindow;
import com.tellevel.tellevel.utils.BaseApplication;
import com.tellevel.tellevel.utils.Connectionutils;
import com.tellevel.tellevel.utils.ImageUtilBase;
import com.tellevel.tellevel.utils.SdLocal;
import com.tellevel.tellevel.utils.SdUtilBase;
import com.tellevel.tellevel.utils.WifiUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更换头像
 */
public class ChangePhotoActivity extends BaseActivity implements View.OnClickListener {

	private CircularImageView iv_avator;// 头像
	private TextView tv_top_title;
	private TextView tv_dian;
	private Button btn_right;
	private ImageButton ibtn_back;
	private LinearLayout ll_back;
	private SelectPicPopupWindow menuWindow;
	/** 头像保存路径 */
	private String  headSavePath;
	private ChangePhotoActivity context;
	private String url2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_photo);
		context = this;
		BaseApplication.mActivities.add(this);
		iv_avator = (CircularImageView) findViewById(R.id.iv_avator);
		tv_top_title = (TextView) findViewById(R.id.tv_top_title);
		tv_dian = (TextView) findViewById(R.id.tv_dian);
		btn_right = (Button) findViewById(R.id.btn_right);
		ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		tv_top_title.setText("修改头像");
		iv_avator.setOnClickListener(this);
		btn_right.setOnClickListener(this);
		tv_dian.setVisibility(View.VISIBLE);
		ibtn_back.setOnClickListener(this);
		ll_back.setOnClickListener(this);
		// 加载网络头像
		if (BaseApplication.imagUrl!=null) {
			initAvator();
			
		}else {
			iv_avator.setBackgroundResource(R.mipmap.img_photo);
		}
		
	}
	/**
	 * 网络头像
	 */
	private void initAvator() {
		// imageLoader, getOptions and animateFirstListener are inherited from BaseActivity,
		// because this class does not declare them.
		if (BaseApplication.imagUrl != null)
			imageLoader.displayImage(BaseApplication.imagUrl, iv_avator, getOptions(), animateFirstListener);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_avator:// 点击头像
			// Hides tv_dian as soon as the user starts changing the photo.
			tv_dian.setVisibility(View.INVISIBLE);
			menuWindow = new SelectPicPopupWindow(this, itemsOnClick);
			// Anchors the popup at the bottom centre of the layout's R.id.main view.
			menuWindow.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM
					| Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.ll_back:
		case R.id.ibtn_back:
			finish();
			break;
		case R.id.btn_right:// 保存
			postData();
			break;
		default:
			break;
		}
		
	}

	/**
	 * 上传数据
	 */
	private void postData() {
		if (WifiUtils.isNetConnected(this)) {
			url2 = "http://app-server.example/index.php?app=p&checkcode=YOUR_CHECKCODE&method=editUserHead";
			InputStream is = null;
			// Uploads the image that onActivityResult saved after a crop. If no cropped file
			// exists yet, it falls back to the a.png asset.
			String pathname = SdLocal.getAccountHeadIconPath(context);
			if (pathname != null && new File(pathname).exists()) {
				try {
					is = new FileInputStream(new File(pathname));
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			} else {
				try {
					is = getAssets().open("a.png");
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			RequestParams params = new RequestParams();
			params.addBodyParameter("uid", BaseApplication.uid);
			try {
				// Uses is.available() as the part length. The part is always named a.png and typed
				// image/png, whichever source was opened.
				params.addBodyParameter("files", is, is.available(), "a.png",
						"image/png");
			} catch (IOException e) {
				e.printStackTrace();
			}
			sendPostData(url2, params);
		}
	}
	@Override
	public void sendPostData(String url,RequestParams params) {
		// Checks the network a second time, so code 500 is only reached if the connection drops
		// after postData's own check.
		if (WifiUtils.isNetConnected(this)) {
			Connectionutils util=new Connectionutils();
			util.sendPostRequest(url, params, new RequestCallBack<String>() {
				
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					try {
						// The reply nests JSON inside strings. The top-level "result" string is
						// parsed again, and its "status" value is parsed a third time to read code
						// and msg. For example, result
						// {"status":{"code":"1","msg":"ok"},"data":"X"} gives code "1" and
						// imageurl "X".
						JSONObject jBean = new JSONObject(responseInfo.result);
						String result = jBean.getString("result");
						JSONObject statusJson = new JSONObject(result);
						JSONObject statusJson1 = new JSONObject(statusJson.getString("status"));
						String code = statusJson1.getString("code");
						String statuMsg = statusJson1.getString("msg");
						JSONObject dataJson =new JSONObject(result);
						// "data" is read before the code is checked, so a reply without it throws
						// and is reported as 300 even when the code is "1".
						String imageurl = dataJson.getString("data");
						// Code "0" maps to 300 and code "1" maps to 200, which also stores the new
						// address. Any other code sends no message and shows nothing.
						if (code.equals("0")) {//查询失败
							handler.sendEmptyMessage(300);
						} else if ("1".equals(code)) {//成功
							handler.sendEmptyMessage(200);
							BaseApplication.imagUrl=imageurl;
							
						}
					} catch (JSONException e) {
						handler.sendEmptyMessage(300);
						e.printStackTrace();
					}
					
					
				}

				@Override
				public void onFailure(HttpException e, String s) {
					handler.sendEmptyMessage(400);
					
				}
			});
			
		}else {
			handler.sendEmptyMessage(500);
		}
		
	}

	/**
	 * 为弹出窗口实现监听类
	 */
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Dismisses the popup before acting on any of its buttons.
			menuWindow.dismiss();
			switch (v.getId()) {
			case R.id.btn_take_photo:// 拍照
				if (SdUtilBase.checkSdCanUse()) {
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// 获取临时文件夹
					String tempFolderPath = SdLocal.getTempFolder(ChangePhotoActivity.this);
					// The same temp path is rebuilt in onActivityResult for request 201, so the
					// two places must stay identical.
					String tempImg = tempFolderPath + "/temp.png";
					Uri imageUri = Uri.fromFile(new File(tempImg));
					// 给相机设置一个目标文件
					intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
					// Passes the camera a target file through EXTRA_OUTPUT. The photo is written
					// there and the result comes back under request 201.
					context.startActivityForResult(intent, 201);
				} else {
					Toast.makeText(ChangePhotoActivity.this, "没有挂载SD卡",
							Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.btn_pick_photo:// 从相册选择
				Intent picS = new Intent(Intent.ACTION_PICK, null);
				picS.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");
				context.startActivityForResult(picS, 203);
				break;
			default:
				menuWindow.dismiss();
				break;
			}
		}
	};
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed result is ignored for all three request codes.
		if (resultCode != RESULT_OK) 
			return;
		if (requestCode == 201) {// 拍照返回
			Uri uri;
			// A camera that returns a content Uri in the result Intent takes priority. Otherwise
			// the temp file given to the camera is cropped.
			if (data != null && data.getData() != null) {// 通过setResult返回的intent对象;
				uri = data.getData();
			} else {
				String tempFolderPath = SdLocal.getTempFolder(context);
				String tempImg = tempFolderPath + "/temp.png";
				uri = Uri.fromFile(new File(tempImg));
			}
			trimImage(uri,202);
		} else if (data != null  && requestCode == 203) {//从相册取值
			Uri  imageUri = data.getData();
			trimImage(imageUri, 202);
		} else if (data != null  && requestCode == 202 ) {// 裁剪结果
			//裁剪时设置了return-data为true，从data中间取值;
			Bundle extras = data.getExtras();
			if (extras != null) {
				// The cropped image arrives in the "data" extra because trimImage sets return-data
				// to true.
				Bitmap bm = extras.getParcelable("data");
				headSavePath = SdLocal.getAccountHeadIconPath(this);
				if (bm != null ) {
					// Saves at quality 75 to the same path postData reads, which is how a crop
					// here becomes the file that save uploads.
					ImageUtilBase.SaveImage(bm, headSavePath, 75);
					initAvator();
					// Cancels the remote load that initAvator just queued, so the old network
					// avatar cannot replace the freshly cropped bitmap set next.
					imageLoader.cancelDisplayTask(iv_avator);
					iv_avator.setImageBitmap(bm);
				}
			} else {
				Toast.makeText(context, "选择图片出错",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 剪切图片
	 * 
	 * @param uri
	 * @param requestCode 回调的requestCode
	 */
	public void trimImage(Uri uri,int requestCode) {
		// Asks the system crop activity for a 1:1 selection scaled to 200x200 PNG. The bitmap is
		// returned in the result extras rather than written to a file.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		intent.putExtra("outputFormat", "PNG");
		intent.putExtra("noFaceDetection", true);// no face detection
		intent.putExtra("return-data", true);// 是否将数据保留在Bitmap中返回
		startActivityForResult(intent,requestCode);
	}
	/**
	 * Runs the UI side of an upload: 300 means an unreadable reply or code "0", 200 means success,
	 * 400 means the HTTP request failed, and 500 means no network.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 300:// 代表数据格式有误;
				Toast.makeText(context, "数据格式有误",
						Toast.LENGTH_SHORT).show();
				break;
			case 200://保存成功
				Toast.makeText(context, "保存成功",
						Toast.LENGTH_SHORT).show();
				// Only a successful save closes the screen. Every failure code leaves it open so
				// the user can retry.
				finish();
				break;
			case 400://网络请求失败
				Toast.makeText(context, "网络请求失败，请检查网络",
						Toast.LENGTH_SHORT).show();
				break;
			case 500://没有可用网络
				Toast.makeText(context, "没有可用网络",
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		};
	};
	/**
	 * Any back key press finishes the activity, yet the method returns false for every key.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return false;
	}
	
}
