/*
 * Shows the contribution guide in a white title-bar screen, putting contribute_text into the
 * single text view of the shared others_text_layout.
 */
package com.brarofen.app.others;

import android.os.Bundle;
import android.widget.TextView;

import com.brarofen.android.R;
import com.brarofen.app.TitleBaseWhiteActivity;

/**
 * 我要投稿: how to send articles in.
 */
public class ContributeAboutActivity extends TitleBaseWhiteActivity {

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setAppTitle(R.string.contribute_title);
		setChildContentView(R.layout.others_text_layout);
		((TextView) findViewById(R.id.others_text)).setText(R.string.contribute_text);
	}

}
