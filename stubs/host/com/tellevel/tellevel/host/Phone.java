/*
 * Stand-in for the phone's system side, for runs and tests on Robolectric (the host): it starts the activity
 * an Intent names, as Android's activity manager does, lets the main looper and the app's background HTTP
 * threads run, and follows each screen the app opens, printing it; back() returns to the screen below when the one
 * in front has finished. It is not part of the app.
 */
package com.tellevel.tellevel.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

public class Phone {

	public final Application app = RuntimeEnvironment.getApplication();
	/** The screen in front. */
	public Activity screen;
	/** The screens opened and not yet gone back from, the one in front first. */
	private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();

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
			// As on a phone, an activity that finishes in onCreate goes straight to onDestroy.
			if (screen.isFinishing()) {
				c.destroy();
			} else {
				ActivityController<? extends Activity> below = screens.peek();
				if (below != null) below.pause();
				screens.push(c.start().postCreate(null).resume().visible().topActivityResumed(true)); // the rest of setup()
				if (below != null) below.stop();
			}
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
		System.out.println("screen: " + screen.getClass().getSimpleName());
		return screen;
	}

	/**
	 * As the phone does when the screen in front has finished: destroys it and brings back the first unfinished
	 * screen below it (restarted and resumed), then lets the app run.
	 */
	public Activity back() {
		ActivityController<? extends Activity> gone = screens.pop();
		gone.pause();
		while (screens.peek().get().isFinishing()) screens.pop().destroy();
		screen = screens.peek().restart().resume().get();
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
				open(next);
			}
		}
		return screen;
	}
}
