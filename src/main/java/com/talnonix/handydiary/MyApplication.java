package com.talnonix.handydiary;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.preference.PreferenceManager;

import app.resources.AnalyticsApplication;
import app.dialogs.AppUtils;
import c.g.a.a.a.c.c_2;
import c.g.a.b.d_2;
import c.g.a.b.e_2;
import c.g.a.b.m.g_2;

public class MyApplication extends AnalyticsApplication {

	@Override
	public void onCreate() {
		super.onCreate();
		f.a.a.a.a_2.a(this);
		applyLanguage(this);
		initImageLoader(getApplicationContext());
	}

	public static void initImageLoader(Context context) {
		e_2.b_2 config = new e_2.b_2(context);
		config.b(3);
		config.b();
		config.a(new c_2());
		// 50 * 1024 * 1024 = 52,428,800 bytes.
		config.a(50 * 1024 * 1024); // 50 MB
		config.a(g_2.LIFO);
		config.c();
		e_2 config1 = config.a();
		d_2.b().a(config1);
	}

	public static void applyLanguage(Context activity) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		// "default" is used when the user never picked a language and is passed to parseLocale as
		// is.
		String lang = prefs.getString("settings_key_language", "default");
		Configuration config = new Configuration();
		config.locale = AppUtils.parseLocale(lang);
		// A fresh Configuration carries only the chosen locale into the resources of the context
		// passed in.
		activity.getResources().updateConfiguration(config, null);
	}
}
