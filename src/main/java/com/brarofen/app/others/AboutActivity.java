/*
 * Shows the about page in a white title-bar screen and fills its version line by formatting the
 * about_version string with Setting.version.
 */
package com.brarofen.app.others;

import android.os.Bundle;
import android.widget.TextView;

import com.brarofen.android.R;
import com.brarofen.app.TitleBaseWhiteActivity;
import com.brarofen.global.Setting;

/**
 * 关于我们: the app's name, its version (Setting.version) and a short text.
 */
public class AboutActivity extends TitleBaseWhiteActivity {

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setAppTitle(R.string.about_title);
		setChildContentView(R.layout.about_layout);
		TextView version = findViewById(R.id.about_version);
		version.setText(getString(R.string.about_version, Setting.version));
	}

}
