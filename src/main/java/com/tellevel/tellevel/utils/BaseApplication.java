/*
 * Application subclass whose onCreate stores itself, its context and the main thread's ids,
 * Thread, Handler and Looper in static fields, registers the crash handler and configures the
 * global ImageLoader. Any code can then reach these through the static getters, which return null
 * or -1 until onCreate has run. App-wide state lives in public static fields, and exitApp finishes
 * every activity added to mActivities before ending the process.
 */
package com.tellevel.tellevel.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DefaultConfigurationFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.tellevel.tellevel.activity.BaseActivity;

import java.io.File;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class BaseApplication extends Application {

	// 记录病人扫描的id
	public static String hosids;
	// 病人进入的医院
	public static String inhos;
	// 记录护士,医生
	public static String addsf = "1";
	public static boolean isResume = false;

	public static String imagUrl;
	public static String userName;

	public static Bitmap newimagUrl;

	public static String phone = "";

	public static String username = "";
	public static String password = "";
	public static String uid;
	public static String pwd;
	public static String data;
	public static String name;
	public static String path;
	public static String headSavePath;

	// 存放病人退掉挂号的时间,用于定时取消上传服务
	public static long currTime;
	// 保存存放扫描id,病人状态的集合
	public static Map<String, Long> map;
	// 保存记下病人当前的状态
	public static String status;
	// 当前是否开启了轮询服务
	public static boolean serviceFlag;
	public static int gtid;// 挂号ID，
	public static long eattime;// 取消上传的时间(毫秒)
	public static int oldGitd;// 记录上一个挂号id

	public static Handler mainHandler;// 主线程Handler

	public static ImageLoader imageLoader;
	public static long mainThreadId;// 主线程id
	/**
	 * Filled by addActivity in registration order, with duplicates allowed; exitApp walks it to
	 * finish each activity.
	 */
	public static final List<Activity> mActivities = new LinkedList<Activity>();
	public void addActivity(BaseActivity activity) {
		mActivities.add(activity);
	}

	public void exitApp() {
		for (Activity activity : mActivities)
			activity.finish();

		// Ends the process with status 0 right after each finish() request, so the activities may
		// not reach their later lifecycle callbacks.
		System.exit(0);
	}

	private static BaseApplication mInstance;

	/**
	 * Returns the instance set in onCreate, or null before that.
	 */
	public static BaseApplication getApplication() {

		return mInstance;

	}

	/*
	 * 获取当前的Activity的名称
	 */
	public static String getCurrentActivity() {
		ActivityManager am = (ActivityManager) BaseApplication
				.getApplication().getSystemService(
						Context.ACTIVITY_SERVICE);

		// getRunningTasks(1) returns at most the front task, get(0) throws
		// IndexOutOfBoundsException if the list is empty, and topActivity is the component shown
		// on top.
		ComponentName cn = am.getRunningTasks(1).get(0).topActivity;

		return cn.getClassName();
	}

	/**
	 * -1 until onCreate stores Process.myTid(), the kernel thread id, which is a different number
	 * from the Java id kept in mainThreadId.
	 */
	private static int mMainThreadId = -1;
	private static Thread mMainThread;

	private static Handler mMainThreadHandler;

	private static Looper mMainLooper;

	public static int getMainThreadId() {
		return mMainThreadId;
	}

	public static Thread getMainThread() {
		return mMainThread;
	}

	public static Looper getMainThreadLooper() {
		return mMainLooper;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mInstance = this;
		// Set early so getApplication and getAppContext already work for code called later in
		// onCreate.
		context = this;

		CrashHandler crashHandler = CrashHandler.getInstance();
		// 注册crashHandler
		crashHandler.init(getApplicationContext());

		mainThreadId = Thread.currentThread().getId();// 主线程id
		// A Handler built without a Looper binds to the calling thread, and onCreate runs on the
		// main thread, so anything posted to it runs there.
		mainHandler = new Handler();// 主线程Handler

		mMainThreadId = Process.myTid();
		mMainThread = Thread.currentThread();
		mMainThreadHandler = new Handler();
		mMainLooper = getMainLooper();
		mInstance = this;

		// Both size caps are 200 * 1024 * 1024 = 209715200 bytes, and disk cache files under
		// FileUtils.getCacheDir() are named by the hash code of the image URI.
		ImageLoaderConfiguration imageconfiguration = new ImageLoaderConfiguration.Builder(
				getApplicationContext()).defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.memoryCacheExtraOptions(480, 800).threadPriority(3) // 线程优先级
				.diskCache(
						new UnlimitedDiskCache(
								new File(FileUtils.getCacheDir()))) // 储存短期缓存路径
				.taskExecutor(
						DefaultConfigurationFactory.createExecutor(3, 4,
								QueueProcessingType.FIFO)) // 线程队列,先进先出
				.denyCacheImageMultipleSizesInMemory() // 不缓存不同大小的图片到内存中
				.diskCacheFileNameGenerator(new HashCodeFileNameGenerator()) // 根据指定内容生成文件名
				.diskCacheFileCount(999) // 设置Disk缓存的数量
				.threadPoolSize(5) // 线程池中的线程数
				.denyCacheImageMultipleSizesInMemory() // 不缓存不同尺寸的图片到内存中
				.tasksProcessingOrder(QueueProcessingType.LIFO) // 图片加载顺序
				.imageDownloader(
						new BaseImageDownloader(getApplicationContext(), 3000,
								8000)) // 设置图片加载的连接和读取超时(毫秒单位)
				.memoryCacheSize(200 * 1024 * 1024) // 最大缓存200MB
				.diskCacheSize(200 * 1024 * 1024) // sd卡(本地)缓存的最大值200MB
				.memoryCache(new WeakMemoryCache()) // 使用弱引用内存缓存
				.build();
		// Must run before any image is loaded; getInstance returns the same singleton, so
		// imageLoader refers to this configured loader.
		ImageLoader.getInstance().init(imageconfiguration);
		imageLoader = ImageLoader.getInstance();
	}

	public static Context getAppContext() {
		return context;
	}

	private static Context context;
}
