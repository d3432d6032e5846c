/*
 * Holds optional resource overrides in static fields; each getter returns the override once set
 * and otherwise the default the caller passes in. setContext captures all of them from one
 * Context, while setRes, setPkg and setApplication replace them individually, so the last call
 * wins.
 */
package com.lanvelor.chat.lib.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.lanvelor.chat.lib.core.log.Logger;

/**
 * 资源插件
 */
public class FNChatPluginRes {
	private static ClassLoader mClassLoader = null;
	private static AssetManager mAsset = null;
	private static Resources mResources = null;
	private static String mPkgName = null;
	private static Application mApplication = null;
	private static Context mContext = null;

	public static Application getApplication(Application application) {
		return mApplication != null ? mApplication : application;
	}

	public static AssetManager getAssets(AssetManager assetManager) {
		return mAsset != null ? mAsset : assetManager;
	}

	public static ClassLoader getClassLoader(ClassLoader loader) {
		return mClassLoader != null ? mClassLoader : loader;
	}

	public static Context getContext(Context defContext) {
		return mContext != null ? mContext : defContext;
	}

	public static String getPackageName(String pkgName) {
		return mPkgName != null ? mPkgName : pkgName;
	}

	/**
	 * For example, getResources(res) returns res until setRes or setContext stores a non-null
	 * Resources.
	 */
	public static Resources getResources(Resources res) {
		return mResources != null ? mResources : res;
	}

	public static void setApplication(Application application) {
		Logger.log("setApplication, application = " + application);
		mApplication = application;
	}

	public static void setContext(Context context) {
		mContext = context;

		// A null context clears only mContext; the loader, assets, resources and package name keep
		// their earlier values.
		if (context != null) {
			mClassLoader = context.getClassLoader();
			mAsset = context.getAssets();
			mResources = context.getResources();
			mPkgName = context.getPackageName();

			// The application is taken only from an Activity; other contexts leave a previously
			// set one in place.
			if (context instanceof Activity) {
				mApplication = ((Activity) context).getApplication();
			}
		}
	}

	public static void setPkg(String pkg) {
		Logger.log("setPkg, pkg = " + pkg);
		mPkgName = pkg;
	}

	public static void setRes(Resources res, AssetManager assetManager, ClassLoader classLoader) {
		Logger.log("setRes, res = " + res);
		mResources = res;
		mAsset = assetManager;
		mClassLoader = classLoader;
	}
}
