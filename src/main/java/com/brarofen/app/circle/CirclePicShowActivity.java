/*
 * Shows one picture, loaded from the "BUNDLE_URL" extra into a zoomable PhotoView inside
 * PicShowLayout; tapping the layout's title acts as the back button.
 */
package com.brarofen.app.circle;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brarofen.app.BaseActivity;
import com.brarofen.layout.PicShowLayout;
import com.brarofen.utils.ImageUtils;

import uk.co.senab.photoview.PhotoView;

public class CirclePicShowActivity extends BaseActivity {
    private PicShowLayout mLayout;
    private PhotoView mPhotoView;
    private TextView mBack;
    private String mPicUrl;

    private View.OnClickListener mBackOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPicUrl = getIntent().getStringExtra("BUNDLE_URL");
        mLayout = new PicShowLayout(this);
        setContentView(mLayout);
        mPhotoView = mLayout.mPhoto;
        // The title view doubles as the back control, so its click only calls onBackPressed.
        mBack = mLayout.mTitle;
        ImageUtils.displayImage(mPicUrl, mPhotoView);
        mBack.setOnClickListener(mBackOnClickListener);
    }
}
