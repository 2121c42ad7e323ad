/*
 * Shows the device's Settings.Secure.ANDROID_ID in a short toast as soon as the activity is
 * created, over the attributes_list_row layout.
 */
package com.talnonix.commondiary.utils;

import android.app.Activity;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Toast;

import com.talnonix.commondiary.LayoutIds;

public class ShowDeviceInfo extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.attributes_list_row);
		String androidId = Settings.Secure.getString(getContentResolver(),
				Settings.Secure.ANDROID_ID);
		Toast.makeText(this, androidId, Toast.LENGTH_SHORT).show();

	}
}
