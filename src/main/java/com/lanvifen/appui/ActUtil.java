/*
 * Keeps one process-wide stack of open activities. Callers push each activity with addActivity,
 * and the other methods read or finish activities from the end of the stack. A lifecycle callback
 * registered on the Application removes each activity when it is destroyed. The stack is static,
 * so every caller of getInstance works on the same list.
 */
package com.lanvifen.appui;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.Stack;

/**
 * 已打开页面的栈：页面在onCreate时加入，销毁时自动移除
 */
public class ActUtil {

	/**
	 * Static, so it is shared by every caller and is not tied to the singleton; the last element
	 * is the top page.
	 */
	private static Stack<Activity> mActivityStack = new Stack<Activity>();
	private static ActUtil instance;
	// 已注册生命周期回调的Application
	private Application application;

	private ActUtil() {
	}

	/**
	 * Creates the single instance lazily on the first call and returns that same object after
	 * that.
	 */
	public static ActUtil getInstance() {
		if (instance == null) {
			instance = new ActUtil();
		}
		return instance;
	}

	public static Stack<Activity> getmActivityStack() {
		return mActivityStack;
	}

	/**
	 * 加入栈顶
	 */
	public void addActivity(Activity activity) {
		Application app = activity.getApplication();
		// Registers the destroy callback only when a different Application shows up, so adding
		// many activities of one app does not pile up callbacks.
		if (app != null && app != application) {
			application = app;
			app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
				@Override
				public void onActivityCreated(Activity a, Bundle savedInstanceState) {
				}

				@Override
				public void onActivityStarted(Activity a) {
				}

				@Override
				public void onActivityResumed(Activity a) {
				}

				@Override
				public void onActivityPaused(Activity a) {
				}

				@Override
				public void onActivityStopped(Activity a) {
				}

				@Override
				public void onActivitySaveInstanceState(Activity a, Bundle outState) {
				}

				@Override
				public void onActivityDestroyed(Activity a) {
					// Stack.remove drops the first matching element; an activity that was never
					// added is simply not found.
					mActivityStack.remove(a);
				}
			});
		}
		mActivityStack.add(activity);
	}

	/**
	 * 栈顶页面，栈空时为null
	 */
	public Activity getTopActivity() {
		if (mActivityStack.isEmpty()) {
			return null;
		}
		return mActivityStack.lastElement();
	}

	/**
	 * 关闭栈顶页面并移出栈
	 */
	public void killTopActivity() {
		if (!mActivityStack.isEmpty()) {
			// pop takes the activity off the stack before finish, so the later destroy callback
			// finds nothing left to remove.
			mActivityStack.pop().finish();
		}
	}

	/**
	 * 关闭栈中所有页面（包括activity）
	 */
	public void killAllActivity(Activity activity) {
		while (!mActivityStack.isEmpty()) {
			mActivityStack.pop().finish();
		}
		// The given activity is finished even when it was never on the stack.
		activity.finish();
	}

	/**
	 * 关闭栈底页面之上的所有页面
	 */
	public void gotoBottomActivity() {
		// Leaves only the first activity added; on an empty stack or a stack of one, nothing
		// happens.
		while (mActivityStack.size() > 1) {
			mActivityStack.pop().finish();
		}
	}
}
