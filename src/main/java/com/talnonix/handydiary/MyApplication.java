/*
 * Sets up process-wide services once at app start. onCreate readies date and time support, applies
 * the saved display language, then configures the shared image loader. Both helpers are static, so
 * other code can call them again with any Context.
 */
package com.talnonix.handydiary;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.preference.PreferenceManager;

import app.resources.AnalyticsApplication;
import app.dialogs.AppUtils;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import net.danlew.android.joda.JodaTimeAndroid;

public class MyApplication extends AnalyticsApplication {

	@Override
	public void onCreate() {
		super.onCreate();
		// Joda time zone data is initialised before anything else in the app can use it.
		JodaTimeAndroid.init(this);
		applyLanguage(this);
		initImageLoader(getApplicationContext());
	}

	public static void initImageLoader(Context context) {
		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
		// Thread priority 3 is below normal, so image loading competes less with the UI thread.
		config.threadPriority(3);
		config.denyCacheImageMultipleSizesInMemory();
		config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
		config.diskCacheSize(50 * 1024 * 1024); // 50 MB
		// Last-in-first-out means the most recent image request, usually the one on screen now,
		// loads first.
		config.tasksProcessingOrder(QueueProcessingType.LIFO);
		config.writeDebugLogs();
		ImageLoader.getInstance().init(config.build());
	}

	/**
	 * The stored language key, or "default" when unset, is turned into a Locale and pushed into
	 * the resources' configuration, so strings loaded afterwards use it.
	 */
	public static void applyLanguage(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		String lang = prefs.getString("settings_key_language", "default");
		Configuration config = new Configuration();
		config.locale = AppUtils.parseLocale(lang);
		// A null DisplayMetrics keeps the current display metrics and changes only the
		// configuration.
		context.getResources().updateConfiguration(config, null);
	}
}
