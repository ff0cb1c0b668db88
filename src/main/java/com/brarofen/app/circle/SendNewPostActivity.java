/*
 * Lets the user compose a post made of text plus up to four images, uploading each image as soon
 * as it is chosen and sending the post with the collected upload results. Tapping an image slot
 * records it in mCurImg and opens a chooser that starts either the camera or the gallery for a
 * result. onActivityResult uploads the returned file through CircleLogic, passing the slot id. The
 * upload event then stores the UploadItem as that slot's tag and reveals the next slot. The send
 * button gathers the tags, calls CircleLogic.sendPost, and waits for a SendPostResult or
 * BraroFenHttpError on the activity's own EventBus, which is registered in onCreate and
 * unregistered in onDestroy.
 */
package com.brarofen.app.circle;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.brarofen.android.R;
import com.brarofen.app.TitleBarActivity;
import com.brarofen.dialog.ItemsDialog;
import com.brarofen.dialog.ItemsDialogLayout.OnListDialogItemClickListener;
import com.brarofen.global.Setting;
import com.brarofen.layout.SendPostLayout;
import com.brarofen.logic.CircleLogic;
import com.brarofen.models.SendPostResult;
import com.brarofen.models.BraroFenHttpError;
import com.brarofen.models.UploadResult;
import com.brarofen.models.UploadResult.UploadItem;
import com.brarofen.utils.EventBusListContainer;
import com.brarofen.utils.ImageUtils;
import com.brarofen.utils.PickKitkatUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SendNewPostActivity extends TitleBarActivity {

    /**
     * MIME type for the gallery pick intent, matching any image subtype.
     */
    private static final String IMAGE_UNSPECIFIED = "image/*";
    /**
     * Request codes that onActivityResult switches on to tell a camera result from a gallery
     * result.
     */
    private static final int PHOTOGRAPH = 91;// 拍照
    private static final int PHOTOPICK = 92;// 从相册中选择
    /**
     * Base path for camera output; startCaptureImage appends "_" and the current time in
     * milliseconds, so each capture writes a separate file.
     */
    private static final String IMG_PATH = Setting.getThumbPath() + "post_pic.jpg";
    private static final String IMG_NAME = "post_pic.jpg";


    private ImageView mImg1;
    private ImageView mImg2;
    private ImageView mImg3;
    private ImageView mImg4;

    private EditText mEditText;

    /**
     * Path the camera was asked to write to, set just before the capture starts and read back in
     * onActivityResult; while it is null no camera result is uploaded.
     */
    private String mImageTmpPath;
    
    /**
     * The slot tapped last; its id (0 to 3) travels with the upload request so the result lands in
     * the same slot.
     */
    private ImageView mCurImg;
    
    private SendPostLayout mLayout;
    
    /**
     * Separate bus instance for this screen: CircleLogic posts upload and send results to it, and
     * they reach the onEvent methods below.
     */
    private EventBus mBus;
    
    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        
        mBus = new EventBus();
        registerEventBus(mBus);
        
        mLeftText.setText(R.string.cancel);
        mRightText.setText(R.string.send);
        setAppTitle(R.string.send_post);
        
        mLayout = new SendPostLayout(this);
        setChildContentView(mLayout);

        mEditText = mLayout.mEdit;
        
        mImg1 = mLayout.mImg1;
        mImg2 = mLayout.mImg2;
        mImg3 = mLayout.mImg3;
        mImg4 = mLayout.mImg4;
        // Ids equal the slot index, and onEvent relies on this to find a slot with
        // findViewById(id) and to reveal slot id + 1, so renumbering breaks the upload flow.
        mImg1.setId(0);
        mImg2.setId(1);
        mImg3.setId(2);
        mImg4.setId(3);
        
        mImg1.setOnClickListener(mOnImageClickListener);
        mImg2.setOnClickListener(mOnImageClickListener);
        mImg3.setOnClickListener(mOnImageClickListener);
        mImg4.setOnClickListener(mOnImageClickListener);
        
        mRightText.setOnClickListener(mSendOnClickListener);
    }
    
    @Override
    protected void onDestroy() {
        unregisterEventBus(mBus);
        super.onDestroy();
    }

    @Override
    protected Dialog onCreateProgressDialog(int dialogId) {
        Dialog dialog = null;
        switch (dialogId)
        {
            // PROGRESS_DIALOG_UPLOAD while an image uploads, PROGRESS_DIALOG_SEND_POST while the post
            // is sent.
            case PROGRESS_DIALOG_UPLOAD:
                dialog = getProgressDialog(R.string.uploading, false);
                break;
            case PROGRESS_DIALOG_SEND_POST:
                dialog = getProgressDialog(R.string.sending_post, false);
                break;
        }
        return dialog;
    }
    
    @Override
    @Deprecated
    protected Dialog onCreateDialog(int dialogId) {
        Dialog dialog = null;
        switch (dialogId)
        {
            // The photo-source chooser opened by tapping an image slot.
            case DIALOG_CHOOSE_IMG:
                {
                    // Chooser positions follow the constants TAKE_PHOTO_NOW = 0 and
                    // CHOOSE_FROM_ALBUMN = 1 declared below.
                    final ItemsDialog chooser = new ItemsDialog(this,
                            R.array.circle_choose_photo);
                    dialog = chooser;
                    chooser.setTitle(R.string.choose_photo_source);
                    chooser.setItemListener(new OnListDialogItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            chooser.dismiss();
                            switch (position)
                            {
                                case TAKE_PHOTO_NOW:
                                    startCaptureImage(chooser);
                                    break;
                                case CHOOSE_FROM_ALBUMN:
                                    startPickImage(chooser);
                                    break;
                            }
                        }

                        @Override
                        public void onCancelClick() {
                            chooser.dismiss();
                        }
                    });
                }
                break;
            default:
                dialog = super.onCreateDialog(dialogId);
                break;
        }
        return dialog;
    }    

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode)
        {
            case PHOTOGRAPH:
                // The resultCode is not consulted; the upload runs only if a file actually exists
                // at the path handed to the camera.
                if (mImageTmpPath != null)
                {
                    File img = new File(mImageTmpPath);
                    if (img.exists())
                    {
                        showProgressDialog(PROGRESS_DIALOG_UPLOAD);
                        CircleLogic.uploadImage(getApplicationContext(), mBus, img.getAbsolutePath(), mCurImg.getId());
                    }
                }
                break;
            case PHOTOPICK:
                // A null intent means the picker returned nothing; otherwise the content Uri is
                // turned into a filesystem path so the file can be uploaded.
                if (data != null)
                {
                    final Uri selectedImage = data.getData();
                    File img = new File(PickKitkatUtil.getPath(getApplicationContext(), selectedImage));
                    if (img.exists())
                    {
                        showProgressDialog(PROGRESS_DIALOG_UPLOAD);
                        CircleLogic.uploadImage(getApplicationContext(), mBus, img.getAbsolutePath(), mCurImg.getId());
                    }
                }
                break;
        }
    }
    
    /**
     * Handles an upload result. The slot id comes back under BUNDLE_POS. A negative mCode shows
     * the server message. Otherwise the first UploadItem becomes the slot's tag, and that tag is
     * what the send listener later collects.
     */
    public void onEvent(EventBusListContainer<UploadResult> result)
    {
        dismissProgressDialog();
        final UploadResult r = result.mData.get(0);
        
        int imgId = result.mBundle.getInt("BUNDLE_POS");
        
        if (r.mCode < 0)
        {
            Toast.makeText(getApplicationContext(), r.mMsg, Toast.LENGTH_SHORT).show();
        }else {
            ImageView img = mLayout.findViewById(imgId);
            img.setTag(r.mResult[0]);
            ImageUtils.displayImage(r.mResult[0].mUrl, img);
            // Slots open one at a time: a successful upload into slot 1 makes slot 2 visible. Slot
            // 3 is the last, so there is nothing to reveal after it.
            if (imgId < 3)
            {
                mLayout.findViewById(imgId + 1).setVisibility(View.VISIBLE);
            }
        }
    }
    
    private View.OnClickListener mSendOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String msg = mEditText.getText().toString();
            // Text must be at least 5 characters: "hello" passes, while "hi" only shows the hint.
            if (TextUtils.isEmpty(msg) || msg.length() < 5)
            {
                Toast.makeText(getApplicationContext(), R.string.send_post_hint, Toast.LENGTH_SHORT).show();
            }else {
                // Items keep slot order. Slots with no tag, because they were never filled or
                // their upload failed, are skipped, so the list can be empty.
                List<UploadItem> items = new ArrayList<UploadItem>();
                
                if (mImg1.getTag() != null)
                {
                    items.add((UploadItem) mImg1.getTag());
                }
                if (mImg2.getTag() != null)
                {
                    items.add((UploadItem) mImg2.getTag());
                }
                if (mImg3.getTag() != null)
                {
                    items.add((UploadItem) mImg3.getTag());
                }
                if (mImg4.getTag() != null)
                {
                    items.add((UploadItem) mImg4.getTag());
                }
                
                CircleLogic.sendPost(mBus, msg, items);
                showProgressDialog(PROGRESS_DIALOG_SEND_POST);
                // The send button stays disabled until SendPostResult or BraroFenHttpError turns it
                // back on, which prevents a double send.
                mRightText.setEnabled(false);
            }
        }
    };
    
    private View.OnClickListener mOnImageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tapped slot is saved before the dialog opens, because the upload in
            // onActivityResult reads its id.
            mCurImg = (ImageView)v;
            showDialog(DIALOG_CHOOSE_IMG);
        }
    };
    
    private void startCaptureImage(final Dialog dialog) {
        try {
            final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The timestamp keeps names unique, and the field keeps the path for onActivityResult.
            mImageTmpPath = IMG_PATH + "_" + System.currentTimeMillis();
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mImageTmpPath)));
            startActivityForResult(intent, PHOTOGRAPH);
        } catch (Exception e) {
            // no camera app available; nothing to do
        }
    }

    private void startPickImage(final Dialog dialog) {
        final Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
        startActivityForResult(intent, PHOTOPICK);
        dialog.cancel();
    }
    
    /**
     * Positions in the chooser array handled in onCreateDialog.
     */
    public static final int CHOOSE_FROM_ALBUMN = 1;
    public static final int TAKE_PHOTO_NOW = 0;

    
    /**
     * The screen closes whether the send succeeded or not. RESULT_OK is set only for mCode >= 0,
     * so the caller can tell the two cases apart.
     */
    public void onEvent(SendPostResult result)
    {
        mRightText.setEnabled(true);
        dismissProgressDialog();
        Toast.makeText(getApplicationContext(), result.mMsg, Toast.LENGTH_SHORT).show();
        if (result.mCode >= 0)
        {
            setResult(Activity.RESULT_OK);
        }
        finish();
    }
    
    /**
     * On a network error the screen stays open with its text and images, and the send button is
     * re-enabled so the user can try again.
     */
    public void onEvent(BraroFenHttpError result)
    {
        mRightText.setEnabled(true);
        Toast.makeText(this, R.string.sending_request_error, Toast.LENGTH_SHORT).show();
        dismissProgressDialog();
    }
}
