/*
 * Sends feedback through whichever app handles a mailto intent, addressed to feedback_email with a
 * fixed subject and the typed text as the body.
 */
package com.brarofen.app.others;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.brarofen.android.R;
import com.brarofen.app.TitleBaseWhiteActivity;

/**
 * 意见反馈: a text box; the title's right text hands the text to a mail app.
 */
public class FeedbackActivity extends TitleBaseWhiteActivity {

	private EditText mEdit;

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setAppTitle(R.string.feedback_title);
		setChildContentView(R.layout.feedback_layout);
		mEdit = findViewById(R.id.feedback_edit);
		mRight.setText(R.string.feedback_send);
		mRight.setVisibility(View.VISIBLE);
		mRight.setOnClickListener(mSendOnClickListener);
	}

	private View.OnClickListener mSendOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Trimmed first, so a box holding only spaces counts as empty and is refused with a
			// toast.
			String text = mEdit.getText().toString().trim();
			if (TextUtils.isEmpty(text)) {
				Toast.makeText(FeedbackActivity.this, R.string.feedback_empty,
						Toast.LENGTH_SHORT).show();
				return;
			}
			// ACTION_SENDTO with a mailto uri matches only apps that handle that scheme; the
			// subject and body travel as extras.
			Intent intent = new Intent(Intent.ACTION_SENDTO,
					Uri.parse("mailto:" + getString(R.string.feedback_email)));
			intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.feedback_subject));
			intent.putExtra(Intent.EXTRA_TEXT, text);
			// When no app handles mailto, startActivity throws ActivityNotFoundException, and the
			// catch turns that into a toast.
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(FeedbackActivity.this, R.string.feedback_no_mail_app,
						Toast.LENGTH_SHORT).show();
			}
		}
	};

}
