/*
 * Shows the account and settings screen: a login row, three SettingBlock groups and a logout row
 * inside a ScrollView. updateAccountStatus reads the stored user info and switches the rows
 * between the logged-out and logged-in states, and it runs on activity creation and again on every
 * resume. When logged in, tapping the header image opens a photo-source dialog. The camera or
 * album result goes through a square crop into mImageTmpPath, is re-encoded to a per-user file,
 * and is uploaded through AccountLogic on the private mBus. The onEvent handlers receive the
 * upload outcome, close the progress dialog and, on success, persist and broadcast the new avatar.
 */
package com.brarofen.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.Toast;

import com.brarofen.android.R;
import com.brarofen.app.BaseFragment;
import com.brarofen.app.StartPageAcitvity;
import com.brarofen.app.account.LoginActivity;
import com.brarofen.app.others.AboutActivity;
import com.brarofen.app.others.ContributeAboutActivity;
import com.brarofen.app.others.FavoriteActivity;
import com.brarofen.app.others.FeedbackActivity;
import com.brarofen.caches.AppCache;
import com.brarofen.dialog.ItemDialogFragment;
import com.brarofen.dialog.ItemsDialogLayout;
import com.brarofen.dialog.MessageDialogFragment;
import com.brarofen.global.AppIntent;
import com.brarofen.global.DialogID;
import com.brarofen.global.Setting;
import com.brarofen.layout.OthersLayout;
import com.brarofen.layout.SettingBlock;
import com.brarofen.logic.AccountLogic;
import com.brarofen.logic.PushLogic;
import com.brarofen.models.AccountResult;
import com.brarofen.models.BraroFenHttpError;
import com.brarofen.models.UploadHeaderResult;
import com.brarofen.support.AccountKeeper;
import com.brarofen.thirdparty.ShareObject;
import com.brarofen.thirdparty.ShareUtils;
import com.brarofen.utils.ImageUtils;
import com.brarofen.utils.PickKitkatUtil;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;

public class OthersFragment extends BaseFragment {
  public static final String TAG = OthersFragment.class.getCanonicalName();

  /**
   * Row positions in the photo-source dialog (DIALOG_CHOOSE_IMG), not request codes.
   */
  public static final int CHOOSE_FROM_ALBUMN = 1;
  public static final int TAKE_PHOTO_NOW = 0;

  /**
   * Row positions reported by mBlock2 (SHARE_TO_FRIENDS, WELCOME_PAGE) and mBlock3 (FOLLOW_WEIBO,
   * ABOUT_US). mBlock3 also uses CONTRIBUTE_ABOUT 0 and FEEDBACK 1, so values repeat between
   * blocks and each switch compares only its own block's constants.
   */
  private static final int SHARE_TO_FRIENDS = 0;
  private static final int WELCOME_PAGE = 1;
  private static final int FOLLOW_WEIBO = 2;
  private static final int ABOUT_US = 3;

  private static final String IMAGE_UNSPECIFIED = "image/*";
  /**
   * Request codes passed to startActivityForResult; onActivityResult routes the camera, album and
   * crop results by them.
   */
  private static final int PHOTOGRAPH = 191;
  private static final int PHOTOPICK = 192;
  private static final int PHOTORESULT = 193;
  private static final String IMG_NAME = "header_pic.jpg";
  /**
   * Base of the temporary image path. Each photo-source choice appends "_" and the current
   * millisecond count, giving a name such as header_pic.jpg_12345 in the thumb directory.
   */
  private static final String IMG_PATH = Setting.getThumbPath() + IMG_NAME;

  private static final int FEEDBACK = 1;

  public static final String FILE_DOWNLOAD_PATH = "http://app.example/download/";
  public static final String WEIBO_URL = "http://weibo.example/1000000000";

  /**
   * getPostImgPath fills %s with the user id. The re-encoded avatar written to this path is the
   * file that gets uploaded.
   */
  private static final String POST_IMG_NAME = "post_tmp_%s.jpg";
  private static final String POST_IMG_PATH = Setting.getThumbPath() + POST_IMG_NAME;

  private static final int CONTRIBUTE_ABOUT = 0;

  /**
   * Row positions reported by mBlock1.
   */
  private static final int MY_FAVORITE = 0;
  private static final int CLEAR_CACHE = 1;

  /**
   * Private bus, created in the first onAttach and kept after onDetach, so a later attach reuses
   * it. It carries the upload result or error back to the onEvent methods.
   */
  private EventBus mBus;
  private OthersLayout mLayout;
  private AccountResult.UserInfo mUserInfo;

  /**
   * Path the camera writes to (set by both dialog rows). startPhotoZoom uses it as the crop
   * output, and PHOTORESULT decodes it.
   */
  private String mImageTmpPath;

  /**
   * Opens LoginActivity with a slide-up transition only while no user is logged in. When logged
   * in, a row tap does nothing here; only the header image has its own listener.
   */
  private View.OnClickListener mLoginItemClickListener = new View.OnClickListener() {

    @Override
    public void onClick(View v) {
      if (!AccountKeeper.isLogin(getLonelyActivity())) {
        Intent intent = new Intent();
        intent.setClass(getLonelyActivity(), LoginActivity.class);
        getLonelyActivity().startActivity(intent);
        getLonelyActivity().overridePendingTransition(R.anim.push_up_in, R.anim.alpha_out);
      }
    }
  };

  private SettingBlock.OnBlockItemClickListener mBlock1ItemClickListener = new SettingBlock.OnBlockItemClickListener() {

    @Override
    public void onBlockItemClick(int pos) {
      Intent intent;
      switch (pos) {
        // 我的收藏
        case MY_FAVORITE:
          intent = new Intent();
          intent.setClass(getLonelyActivity(), FavoriteActivity.class);
          startActivity(intent);
          getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
          break;

        // 清除缓存
        case CLEAR_CACHE:
          // Clears both the app data cache and the image cache before confirming with a toast.
          AppCache.clear();
          ImageUtils.cleanImageCache();
          Toast.makeText(getLonelyActivity(), R.string.clean_cache_finished, Toast.LENGTH_SHORT).show();
          break;
      }
    }

  };

  private SettingBlock.OnBlockItemClickListener mBlock2ItemClickListener = new SettingBlock.OnBlockItemClickListener() {

    @Override
    public void onBlockItemClick(int pos) {
      Intent intent;
      switch (pos) {
        case SHARE_TO_FRIENDS:
          // Shares a fixed message together with FILE_DOWNLOAD_PATH as the link, using the app
          // icon as the image.
          ShareUtils.share(
              getLonelyActivity(),
              R.drawable.icon,
              new ShareObject("我正在使用橙子助手，小伙伴们快来下载吧", "我正在使用橙子助手，小伙伴们快来下载吧", FILE_DOWNLOAD_PATH));
          break;

        case WELCOME_PAGE:
          intent = new Intent();
          intent.setClass(getLonelyActivity(), StartPageAcitvity.class);
          startActivity(intent);
          getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
          break;
      }
    }
  };

  private SettingBlock.OnBlockItemClickListener mBlock3ItemClickListener = new SettingBlock.OnBlockItemClickListener() {

    @Override
    public void onBlockItemClick(int pos) {
      // The matching case fills a single Intent, which is launched after the switch, so every
      // branch shares the same start call and slide transition. FOLLOW_WEIBO opens WEIBO_URL with
      // ACTION_VIEW in whichever app handles the link.
      Intent intent = new Intent();
      switch (pos) {
        case FOLLOW_WEIBO:
          intent.setAction("android.intent.action.VIEW");
          Uri contentUrl = Uri.parse(WEIBO_URL);
          intent.setData(contentUrl);
          break;

        case CONTRIBUTE_ABOUT:
          intent.setClass(getLonelyActivity(), ContributeAboutActivity.class);
          break;

        case FEEDBACK:
          intent.setClass(getLonelyActivity(), FeedbackActivity.class);
          break;

        case ABOUT_US:
          intent.setClass(getLonelyActivity(), AboutActivity.class);
          break;
      }
      startActivity(intent);
      getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }
  };


  @Override
  public void onResume() {
    super.onResume();
    MobclickAgent.onPageStart("OthersFragment");

    // Re-reading on each resume picks up a login done in another activity, for example on return
    // from LoginActivity.
    mUserInfo = AccountKeeper.readUserInfo(getLonelyActivity());
    updateAccountStatus();
  }

  @Override
  public void onPause() {
    super.onPause();
    MobclickAgent.onPageEnd("OthersFragment");
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Creates the bus only once; onDetach unregisters it but keeps the instance.
    if (mBus == null) {
      mBus = new EventBus();
    }
    registerEventBus(mBus);

  }

  @Override
  public void onDetach() {
    // Unregisters before super.onDetach, while the fragment is still attached.
    unregisterEventBus(mBus);
    super.onDetach();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The OthersLayout is wrapped in a ScrollView so all of the rows can scroll. The login and
    // block listeners are bound here; the logout listener is bound in onActivityCreated.
    ScrollView scrollView = new ScrollView(getLonelyActivity());
    scrollView.setBackgroundColor(getLonelyActivity().getResources().getColor(R.color.other_bg));
    mLayout = new OthersLayout(getLonelyActivity());
    mLayout.mLoginItem.setOnClickListener(mLoginItemClickListener);
    mLayout.mBlock1.setOnBlockItemClickListener(mBlock1ItemClickListener);
    mLayout.mBlock2.setOnBlockItemClickListener(mBlock2ItemClickListener);
    mLayout.mBlock3.setOnBlockItemClickListener(mBlock3ItemClickListener);
    scrollView.addView(mLayout);
    return scrollView;
  }

  @Override
  protected void registerReceiver(Context context) {
  }

  @Override
  protected void unregisterReceiver(Context context) {
  }

  @Override
  protected void doFragmentClear() {
  }

  @Override
  protected void bindViews() {
  }


  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    updateAccountStatus();
    mLayout.mLogoutItem.setOnClickListener(mLogoutClickListener);
  }

  /**
   * An empty token counts as logged out: default header, login prompt, hidden logout row and no
   * header click. Otherwise the avatar and user name are shown, and the header opens the
   * photo-source dialog. reMeasure runs after either branch because the logout row's visibility
   * may have changed.
   */
  private void updateAccountStatus() {
    mUserInfo = AccountKeeper.readUserInfo(getLonelyActivity());
    if (TextUtils.isEmpty(mUserInfo.mToken)) {
      mLayout.mLoginItem.mHeader.setImageResource(R.drawable.header_default);
      mLayout.mLoginItem.mTxt.setText(R.string.login_click);
      mLayout.mLogoutItem.setVisibility(View.GONE);
      mLayout.mLoginItem.mHeader.setOnClickListener(null);
    } else {
      ImageUtils.displayImage(mUserInfo.mLitPic, mLayout.mLoginItem.mHeader);
      mLayout.mLoginItem.mTxt.setText(mUserInfo.mUserName);
      mLayout.mLogoutItem.setVisibility(View.VISIBLE);
      mLayout.mLoginItem.mHeader.setOnClickListener(mOnImageClickListener);
    }
    mLayout.reMeasure();
  }

  private View.OnClickListener mLogoutClickListener = new View.OnClickListener() {

    @Override
    public void onClick(View v) {
      // The push user is removed only when the dialog that follows is confirmed.
      showFragmentDialog(DialogID.DIALOG_LOGOUT_CONFIRM);
    }
  };

  public void onEvent(UploadHeaderResult result) {
    dismissProgressDialog();
    // Stores the middle-size avatar URL on the shared Setting.sUserInfo and persists it before
    // calling updateAccountStatus. That method re-reads from AccountKeeper, so in the reverse
    // order the old avatar would still show.
    Setting.sUserInfo.mLitPic = result.mResult.mAvatar.mMiddle;
    AccountKeeper.keepUserInfo(getLonelyActivity(), Setting.sUserInfo);
    updateAccountStatus();
    // Lets other screens that listen for this action refresh their user info.
    getLonelyActivity().sendBroadcast(new Intent(AppIntent.App.INTENT_ACTION_UPDATE_USERINFO));
  }

  public void onEvent(BraroFenHttpError error) {
    // Any HTTP error on this bus ends the upload wait with an error toast.
    dismissProgressDialog();
    Toast.makeText(getLonelyActivity(), R.string.uploading_error, Toast.LENGTH_SHORT).show();
  }

  @Override
  protected DialogFragment onCreateFragmentDialog(int dialogId) {
    DialogFragment dialogFragment;
    // Other ids go to the base class.
    switch (dialogId) {
      case DialogID.DIALOG_LOGOUT_CONFIRM:
        MessageDialogFragment messageDialog = new MessageDialogFragment();
        messageDialog.setConfirmBtnTxt(R.string.confirm, new DialogInterface.OnClickListener() {

          @Override
          public void onClick(DialogInterface dialog, int which) {
            // 注销之后，删除推送的用户ID
            PushLogic.removePushUser(getLonelyActivity());
            // Clears the stored account and the shared Setting.sUserInfo before
            // updateAccountStatus, so the re-read reflects the cleared account and the rows switch
            // to the logged-out state.
            AccountKeeper.clear(getLonelyActivity());
            Setting.sUserInfo = null;
            updateAccountStatus();
            getLonelyActivity().sendBroadcast(new Intent(AppIntent.App.INTENT_ACTION_UPDATE_USERINFO));
          }
        });
        messageDialog.setCancelBtnTxt(R.string.cancel, new DialogInterface.OnClickListener() {

          @Override
          public void onClick(DialogInterface dialog, int which) {
          }
        });
        messageDialog.setMessage(R.string.logout_confirm);
        dialogFragment = messageDialog;
        break;

      case DialogID.DIALOG_CHOOSE_IMG:
        final ItemDialogFragment itemDialog = new ItemDialogFragment();
        itemDialog.setTitle(R.string.choose_photo_source);
        itemDialog.setItemListener(new ItemsDialogLayout.OnListDialogItemClickListener() {

          @Override
          public void onItemClick(int pos) {
            // Closes the chooser first. pos is compared with CHOOSE_FROM_ALBUMN and
            // TAKE_PHOTO_NOW.
            itemDialog.dismiss();
            Intent intent;
            switch (pos) {
              case CHOOSE_FROM_ALBUMN:
                intent = new Intent(Intent.ACTION_PICK, null);
                intent
                    .setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        IMAGE_UNSPECIFIED);
                mImageTmpPath = IMG_PATH + "_" + System.currentTimeMillis();
                startActivityForResult(intent, PHOTOPICK);
                itemDialog.dismiss();
                break;

              case TAKE_PHOTO_NOW:
                try {
                  intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                  // A fresh timestamped path is passed as EXTRA_OUTPUT, so the full photo lands in
                  // a known file that the PHOTOGRAPH case checks. A failure to start the camera is
                  // ignored.
                  mImageTmpPath = IMG_PATH + "_" + System.currentTimeMillis();
                  intent.putExtra(MediaStore.EXTRA_OUTPUT,
                      Uri.fromFile(new File(mImageTmpPath)));
                  startActivityForResult(intent, PHOTOGRAPH);
                } catch (Exception e) {

                }
                break;
            }
          }

          @Override
          public void onCancelClick() {
            itemDialog.dismiss();
          }
        });
        dialogFragment = itemDialog;
        break;

      case DialogID.PROGRESS_DIALOG_UPLOAD:
        dialogFragment = getProgressDialog(DialogID.PROGRESS_DIALOG_UPLOAD, R.string.uploading, false, null);
        break;

      default:
        dialogFragment = super.onCreateFragmentDialog(dialogId);
        break;
    }
    return dialogFragment;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    switch (requestCode) {
      case PHOTOGRAPH:
        // The camera writes to mImageTmpPath instead of returning data, so the file's existence
        // decides whether to crop; resultCode is not checked. If no file is there, nothing
        // happens.
        if (mImageTmpPath != null) {
          File picture = new File(mImageTmpPath);
          if (picture.exists()) {
            startPhotoZoom(Uri.fromFile(picture));
          }
        }
        break;

      case PHOTOPICK:
        // PickKitkatUtil turns the picked content URI into a file path. That file is the crop
        // input, and the crop output goes to mImageTmpPath.
        if (data != null) {
          File picture = new File(PickKitkatUtil.getPath(getLonelyActivity(), data.getData()));
          if (picture.exists()) {
            startPhotoZoom(Uri.fromFile(picture));
          }
        }
        break;

      case PHOTORESULT:
        if (data != null) {
          try {
            // Decodes the crop output and re-encodes it as JPEG at quality 100 into the per-user
            // file. BitmapFactory.decodeFile returns null for an unreadable file; compress then
            // throws, and the catch shows the upload error toast.
            Bitmap photo = BitmapFactory.decodeFile(mImageTmpPath);
            File file = new File(getPostImgPath(Setting.sUserInfo.mUserId));
            FileOutputStream out = new FileOutputStream(file);
            photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
            // Uploads only a readable, non-empty file. The progress dialog stays up until one
            // of the onEvent handlers dismisses it.
            if (file.canRead() && file.length() >= 1) {
              showFragmentDialog(DialogID.PROGRESS_DIALOG_UPLOAD);
              AccountLogic.uploadHeaderImage(getLonelyActivity(), mBus,
                  file.getAbsolutePath());
            }
          } catch (Exception e) {
            Toast.makeText(getLonelyActivity(), R.string.uploading_error, Toast.LENGTH_SHORT).show();
          }
        }
        break;

      default:
        break;
    }
  }

  /**
   * A null id becomes "0", so the file is post_tmp_0.jpg; an id of "42" gives post_tmp_42.jpg in
   * the thumb directory.
   */
  private static String getPostImgPath(String uid) {
    if (uid == null) {
      uid = "0";
    }

    return String.format(POST_IMG_PATH, uid);
  }

  /**
   * Starts the crop activity. Its output goes back to mImageTmpPath, and its result arrives as
   * PHOTORESULT.
   */
  public void startPhotoZoom(Uri uri) {
    try {
      Intent intent = new Intent("com.android.camera.action.CROP");
      intent.setDataAndType(uri, "image/*");
      intent.putExtra("crop", "true");

      // aspectX aspectY 是宽高的比例
      intent.putExtra("aspectX", 8);
      intent.putExtra("aspectY", 8);

      // With return-data false and output set, the crop returns no bitmap in the Intent, which is
      // why the PHOTORESULT case reads the file instead.
      intent.putExtra("return-data", false);
      intent.putExtra("output", Uri.fromFile(new File(mImageTmpPath)));
      intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
      intent.putExtra("noFaceDetection", true);
      startActivityForResult(intent, PHOTORESULT);
    } catch (Exception e) {
      // Any failure to start the crop, such as no activity handling the crop action, shows the
      // no-sdcard toast.
      Toast.makeText(getLonelyActivity(), R.string.no_sdcard_found, Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * Attached to the header only by updateAccountStatus's logged-in branch.
   */
  private View.OnClickListener mOnImageClickListener = new View.OnClickListener() {

    @Override
    public void onClick(View v) {
      showFragmentDialog(DialogID.DIALOG_CHOOSE_IMG);
    }
  };

}
