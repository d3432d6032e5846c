/*
 * Static entry point to the chat library: init stores the context and configures the shared
 * implementation, after which get and the status getters forward to it behind a ChatChecker check.
 * post and runOnUiThread schedule work on a Handler held in static state, wrapping each task
 * first.
 */
package com.lanvelor.chat.lib.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.lanvelor.chat.lib.core.ChatChecker;
import com.lanvelor.chat.lib.core.ChatImpl;
import com.lanvelor.chat.lib.core.log.Logger;
import com.lanvelor.chat.lib.sdk.login.entity.LoginStatus;
import com.lanvelor.chat.lib.sdk.login.entity.OauthInfo;
import com.lanvelor.chat.lib.sdk.login.entity.UserInfo;

public class FNChat {

	/**
	 * VERSION
	 */
	public static final String VERSION = "2.1.2_0119"; 

	/**
	 * 实现对象
	 */
	private static final ChatImpl mFNChatImpl = ChatImpl.create();

	/**
	 * Context、Activity
	 */
	private static Context mContext = null;
	private static Activity mActivity = null;

	/**
	 * 切换到主线程Handler
	 */
	private static Handler mHandler = new Handler();

	/**
	 * 获取某个功能接口对象
	 */
	public static <T> T get(Class<T> cls) {
		ChatChecker.check();

		return mFNChatImpl.get(cls);
	}

	/**
	 * 获取Activity
	 */
	public static Activity getActivity() {
		return mActivity;
	}

	/**
	 * 获取Context
	 */
	public static Context getContext() {
		return mContext;
	}

	/**
	 * 获取登录状态
	 */
	public static LoginStatus getLoginStatus() {
		ChatChecker.check();

		return mFNChatImpl.getLoginStatus();
	}

	/**
	 * 获取登录授权数据
	 */
	public static OauthInfo getOauthInfo() {
		ChatChecker.check();

		return mFNChatImpl.getOauthInfo();
	}

	/**
	 * 获取初始化参数选项
	 */
	public static FNOption getOption() {
		ChatChecker.check();

		return mFNChatImpl.getOption();
	}

	/**
	 * 获取当前登录的用户信息
	 */
	public static UserInfo getUserInfo() {
		ChatChecker.check();

		return mFNChatImpl.getUserInfo();
	}

	/**
	 * 初始化
	 */
	public static void init(Context context, FNOption option) {
		Logger.log("========== FNChat init -> v" + VERSION + " ==========");

		// mActivity is set only when the context is an Activity, and cleared otherwise, which
		// decides how runOnUiThread dispatches.
		mContext = context;
		if (context instanceof Activity) {
			mActivity = (Activity) context;
		} else {
			mActivity = null;
		}

		LibConfig.init(context);

		mFNChatImpl.init(context, option);
	}

	/**
	 * 判断用户为uid对应的用户是当前登录的用户
	 */
	public static boolean isMe(String uid) {
		return mFNChatImpl.isMe(uid);
	}

	/**
	 * 执行一个异步任务
	 */
	public static void post(Runnable r) {
		post(r, 0);
	}

	/**
	 * 执行一个异步任务，延时
	 */
	public static void post(Runnable r, long delayMillis) {
		if (r != null) {
			PostedRunnable runn = new PostedRunnable(r);
			// Zero or negative delays post immediately.
			if (delayMillis <= 0) {
				// The no-argument Handler is tied to the Looper of the thread that first loaded
				// this class, so tasks reach the main thread only if that was it.
				mHandler.post(runn);
			} else {
				mHandler.postDelayed(runn, delayMillis);
			}
		}
	}

	/**
	 * 销毁释放
	 */
	public static void release() {
		if (mFNChatImpl != null) {
			mFNChatImpl.release();
		}
	}

	/**
	 * 在主线程执行
	 */
	public static void runOnUiThread(Runnable r) {
		if (r != null) {
			// With an Activity, runOnUiThread runs the task at once when already on the UI thread;
			// without one, it is queued on the handler.
			if (mActivity != null) {
				mActivity.runOnUiThread(new UiThreadRunnable(r)); //在主线程执行
			} else {
				post(r);
			}
		}
	}

}
