/*
 * Stand-in for the phone's system side, for runs and tests on Robolectric (the host): it starts the activity
 * an Intent names, as Android's activity manager does, lets the main looper and the app's background HTTP
 * threads run, and follows each screen the app opens, printing it; back() returns to the screen below when the one
 * in front has finished, handing back the result of a screen started for one. It starts and stops the services the app
 * asks for. It is not part of the app.
 */
package com.tellevel.tellevel.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Phone {

	public final Application app = RuntimeEnvironment.getApplication();
	/** The screen in front. */
	public Activity screen;
	/** The screens opened and not yet gone back from, the one in front first. */
	private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
	/** The screens started for a result: who started each, and the request code. */
	private final Map<Activity, Request> requests = new HashMap<>();
	/** The services started and not yet stopped, by class name. */
	private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
	private int startId;

	private record Request(Activity from, int code) {}

	/** As the phone's system does, each alarm the app sets goes off when its time comes. */
	public Phone() {
		ShadowAlarmManager.setAutoSchedule(true);
	}

	/** Starts the manifest's launcher activity, as tapping the app's icon does, and follows what it opens. */
	public Activity launch() {
		open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		return settle();
	}

	/** Starts the activity the Intent names and brings it to the front; the screen it covers is paused and stopped. */
	@SuppressWarnings("unchecked")
	public Activity open(Intent intent) {
		try {
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			ActivityController<? extends Activity> c = Robolectric.buildActivity(type, intent).create();
			screen = c.get();
			System.out.println("screen: " + screen.getClass().getSimpleName());
			// As on a phone, an activity that finishes in onCreate goes straight to onDestroy; the screen below stays in front.
			if (screen.isFinishing()) {
				c.destroy();
				if (!screens.isEmpty()) {
					screen = screens.peek().get();
					System.out.println("back to: " + screen.getClass().getSimpleName());
				}
			} else {
				ActivityController<? extends Activity> below = screens.peek();
				// the task's root is its bottom screen that has not finished
				shadowOf(screen).setIsTaskRoot(screens.stream().allMatch(s -> s.get().isFinishing()));
				if (below != null) below.pause();
				screens.push(c.start().postCreate(null).resume().visible().topActivityResumed(true)); // the rest of setup()
				if (below != null) below.stop();
			}
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
		return screen;
	}

	/**
	 * As the phone does when the screen in front has finished: destroys it and brings back the first unfinished
	 * screen below it (restarted and resumed; if it started the finished one for a result, that result reaches it
	 * first), then lets the app run.
	 */
	public Activity back() {
		ActivityController<? extends Activity> gone = screens.pop();
		gone.pause();
		while (screens.peek().get().isFinishing()) screens.pop().destroy();
		ActivityController<? extends Activity> front = screens.peek().restart();
		Request r = requests.remove(gone.get());
		if (r != null && r.from() == front.get())
			shadowOf(r.from()).callOnActivityResult(r.code(), shadowOf(gone.get()).getResultCode(), shadowOf(gone.get()).getResultIntent());
		screen = front.resume().get();
		System.out.println("back to: " + screen.getClass().getSimpleName());
		gone.stop().destroy();
		return settle();
	}

	/** Taps the view with this id on the screen in front, then lets the app run. */
	public Activity tap(int id) {
		screen.findViewById(id).performClick();
		return settle();
	}

	/**
	 * Taps a finger on the middle of the view in its window, as a user does, then lets the app run. A view its window
	 * does not show whole, cut off or squeezed below the size it asks for, can't be tapped: that fails.
	 */
	public Activity touch(View view) {
		int w = view.getWidth(), h = view.getHeight();
		view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		int wantW = view.getMeasuredWidth(), wantH = view.getMeasuredHeight();
		view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
		Rect shown = new Rect();
		if (!view.getGlobalVisibleRect(shown) || shown.width() < Math.max(w, wantW) || shown.height() < Math.max(h, wantH))
			throw new AssertionError("not shown whole, so a finger can't tap it: " + view + " shows " + shown + " of " + wantW + "x" + wantH);
		long t = SystemClock.uptimeMillis();
		view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, shown.exactCenterX(), shown.exactCenterY(), 0));
		view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, shown.exactCenterX(), shown.exactCenterY(), 0));
		return settle();
	}

	/**
	 * Drags a finger on the view from its centre by dy pixels (negative: up) in small moves, holds it still
	 * a moment so that it does not fling, lifts it, then lets the app run.
	 */
	public Activity drag(View view, float dy) {
		long t = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 20; i++)
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x, y + dy * i / 20, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, x, y + dy, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, y + dy, 0));
		return settle();
	}

	/** Lets the app run for about three seconds of its clock. */
	public Activity settle() {
		return run(Duration.ofSeconds(3));
	}

	/**
	 * Runs the main looper for the given time of the app's clock, in steps of 100 ms, giving background
	 * threads real time between steps; each activity the app starts is opened in turn.
	 */
	public Activity run(Duration time) {
		for (long t = 0; t < time.toMillis(); t += 100) {
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next != null && next.getComponent() != null) {
				ShadowActivity.IntentForResult asked = screen == null ? null : shadowOf(screen).peekNextStartedActivityForResult();
				Activity from = screen;
				if (open(next) != from && asked != null && asked.intent == next && asked.requestCode >= 0)
					requests.put(screen, new Request(from, asked.requestCode));
			}
			for (Intent s; (s = shadowOf(app).getNextStartedService()) != null; ) startService(s);
			for (Intent s; (s = shadowOf(app).getNextStoppedService()) != null; ) stopService(s.getComponent().getClassName());
			for (Iterator<ServiceController<? extends Service>> i = services.values().iterator(); i.hasNext(); ) {
				ServiceController<? extends Service> c = i.next();
				if (shadowOf(c.get()).isStoppedBySelf()) {
					i.remove();
					c.destroy();
				}
			}
		}
		return screen;
	}

	/** The app's running service of this class, or null. */
	public Service service(Class<? extends Service> type) {
		ServiceController<? extends Service> c = services.get(type.getName());
		return c == null ? null : c.get();
	}

	/** As the phone does for startService: creates the service unless it runs, then hands it the intent. */
	@SuppressWarnings("unchecked")
	private void startService(Intent intent) {
		String name = intent.getComponent().getClassName();
		ServiceController<? extends Service> c = services.get(name);
		if (c == null) {
			try {
				c = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
			services.put(name, c);
			System.out.println("service: " + c.get().getClass().getSimpleName());
		}
		c.withIntent(intent).startCommand(0, ++startId);
	}

	private void stopService(String name) {
		ServiceController<? extends Service> c = services.remove(name);
		if (c != null) c.destroy();
	}
}
