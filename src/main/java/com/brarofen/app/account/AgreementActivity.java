/*
 * Shows the agreement text in a title-bar screen whose left text reads cancel with no icon and
 * whose right text is hidden.
 */
package com.brarofen.app.account;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brarofen.android.R;
import com.brarofen.app.TitleBarActivity;

/**
 * 用户协议. Opened from RegisterActivity with push_up_in, closed by TitleBarActivity.back().
 */
public class AgreementActivity extends TitleBarActivity {

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        mTitle.setText(R.string.agreement_title);
        mLeftText.setText(R.string.cancel);
        // Clearing the compound drawables removes the left text's icon; reMeasure runs only after
        // every title-bar change.
        mLeftText.setCompoundDrawables(null, null, null, null);
        mRightText.setVisibility(View.GONE);
        mTitleBaseLayout.reMeasure();

        setChildContentView(R.layout.others_text_layout);
        ((TextView) findViewById(R.id.others_text)).setText(R.string.agreement_text);
    }
}
