/*
 * Shows a picture article as a swipeable gallery. The activity takes an item or an aid string from
 * its intent, asks DetailLogic and CommentLogic for the article detail and comment count over its
 * own EventBus, and fills the pager when the matching onEvent callbacks arrive. The pager holds
 * one zoomable page per picture plus a last page of five related items, and each page change
 * rewrites the caption or hides the bars on that last page. Toolbar buttons favorite, download the
 * current picture, share, or open comments. Sharing, comments and adding a favorite all need
 * mItem, which an aid-only launch builds from the detail.
 */
package com.brarofen.app.detail;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.alibaba.fastjson.JSON;
import com.brarofen.android.R;
import com.brarofen.app.BaseActivity;
import com.brarofen.dao.FavoriteDao;
import com.brarofen.items.ReleventPicItem;
import com.brarofen.layout.DetailPicLayout;
import com.brarofen.layout.DetailPicTitleLayout;
import com.brarofen.layout.ReleventPicLayout;
import com.brarofen.logic.CommentLogic;
import com.brarofen.logic.DetailLogic;
import com.brarofen.models.CommentCount;
import com.brarofen.models.HomeIndexItem;
import com.brarofen.models.PicDetailInfo;
import com.brarofen.models.BraroFenHttpError;
import com.brarofen.thirdparty.ShareObject;
import com.brarofen.thirdparty.ShareUtils;
import com.brarofen.utils.ActionUtil;
import com.brarofen.utils.ImageUtils;

import de.greenrobot.event.EventBus;

import uk.co.senab.photoview.PhotoViewAttacher;

public class DetailPicActivity extends BaseActivity {

    private ViewPager mViewPager;

    private PicPageAdapter mAdapter;

    private EventBus mBus;

    private ImageView mBack;

    private PicDetailInfo mInfo;

    private FrameLayout mContent;

    private ProgressDialog mProgressDialog;

    private DetailPicLayout mPicLayout;

    private CommentCount mCount;

    private TextView mCommentCount;

    private ImageView mFavorite;

    private DetailPicTitleLayout mLayout;

    private ImageView mDownload;

    private HomeIndexItem mItem;

    private ImageView mShare;

    /**
     * Article id used for requests and favorites; it stays 0 when neither extra supplies one, and
     * then no request is sent and the pager stays empty.
     */
    private int mAid;

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        mItem = getIntent().getParcelableExtra("BUNDLE_ITEM");
        String aid = getIntent().getStringExtra("BUNDLE_AID");
        // The parcelled item wins over the aid string; a non-numeric aid string makes
        // Integer.valueOf throw NumberFormatException.
        if (mItem != null) {
            mAid = mItem.mAid;
        } else if (!TextUtils.isEmpty(aid)) {
            mAid = Integer.valueOf(aid);
        }

        // A fresh bus per screen: the logic calls post their results to it, and registration
        // routes each result to the onEvent method whose parameter type matches.
        mBus = new EventBus();

        mLayout = new DetailPicTitleLayout(this);
        setContentView(mLayout);

        mContent = mLayout.mLayout;
        mCommentCount = mLayout.mComment;
        mCommentCount.setOnClickListener(mCommentOnClickListener);

        mBack = mLayout.mBack;
        mBack.setOnClickListener(mBackClickListener);

        mPicLayout = new DetailPicLayout(this);

        mViewPager = mPicLayout.mPager;
        mFavorite = mLayout.mFavorite;
        mDownload = mLayout.mDownload;
        mShare = mLayout.mShare;

        // The picture layout is placed inside the title layout's content frame, so the title bar's
        // views sit in the outer layout.
        setChildContent(mPicLayout);

        // Registration happens before the requests go out, so no reply can reach the bus while
        // this activity is not yet subscribed.
        registerEventBus(mBus);

        if (mAid > 0) {
            DetailLogic.getPicDetailInfo(mBus, mAid);
            CommentLogic.getCommentCount(mBus, mAid);
        }
        // With mInfo still null the adapter reports zero pages; onEvent(PicDetailInfo) later calls
        // notifyDataSetChanged to build them.
        mAdapter = new PicPageAdapter();
        mViewPager.setAdapter(mAdapter);
        mViewPager.setOnPageChangeListener(mPageChangeListener);
        mFavorite.setOnClickListener(mFavoriteOnClickListener);
        updateFavorite();
        mShare.setOnClickListener(mShareOnClickListener);
        mDownload.setOnClickListener(mDownloadOnClickListener);
    }

    /**
     * The icon's selected state mirrors whether the DAO holds a favorite for mAid.
     */
    private void updateFavorite() {
        mFavorite.setSelected(FavoriteDao.hasFavoriteItem(mAid));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops responses that arrive after destruction from calling into this
        // activity.
        unregisterEventBus(mBus);
    }

    private View.OnClickListener mPageClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            mLayout.hideToolBar();
        }
    };

    private View.OnClickListener mDownloadOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The dialog is created on the first download and reused for later ones.
            if (mProgressDialog == null) {
                mProgressDialog = new ProgressDialog(DetailPicActivity.this);
            }
            try {
                // Indexes the picture array by the pager position. On the related page that
                // position equals the array length, so the access throws and the catch closes the
                // dialog; a null mInfo ends the same way.
                ImageUtils.downloadFile(getApplicationContext(),
                        mInfo.mPicInfos[mViewPager.getCurrentItem()], mProgressDialog);
            } catch (Exception e) {
                mProgressDialog.cancel();
            }
        }
    };

    private View.OnClickListener mShareOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // mItem is null only while a screen opened by aid alone waits for its detail. Sharing
            // then shows a toast instead.
            if (mItem == null) {
                Toast.makeText(DetailPicActivity.this, R.string.getting_detail_data,
                        Toast.LENGTH_SHORT).show();
            } else {
                ShareUtils.share(DetailPicActivity.this, R.drawable.icon, new ShareObject(
                        mItem.mTitle, mItem.mUrl, mItem.mUrl));
            }
        }
    };

    private View.OnClickListener mCommentOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Opened by aid alone, mItem is null until the detail arrives; the comments wait for it.
            if (mItem == null) {
                Toast.makeText(DetailPicActivity.this, R.string.getting_detail_data,
                        Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent();
            intent.setClass(DetailPicActivity.this, CommentActivity.class);
            intent.putExtra("BUNDLE_ITEM", mItem);
            startActivity(intent);
            overridePendingTransition(R.anim.right_in, R.anim.left_out);
        }
    };

    private View.OnClickListener mFavoriteOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Toggles: an existing favorite is removed whatever mItem holds, while adding needs
            // the full item.
            if (FavoriteDao.hasFavoriteItem(mAid)) {
                FavoriteDao.deleteFavorite(mAid);
                Toast.makeText(DetailPicActivity.this, R.string.remove_favorite_success,
                        Toast.LENGTH_SHORT).show();
            } else if (mItem == null) {
                // Opened by aid alone: there is no item to store until the detail arrives.
                Toast.makeText(DetailPicActivity.this, R.string.getting_detail_data,
                        Toast.LENGTH_SHORT).show();
            } else {
                FavoriteDao.addFavorite(mItem);
                Toast.makeText(DetailPicActivity.this, R.string.add_favorite_success,
                        Toast.LENGTH_SHORT).show();
            }
            // Runs after every branch so the icon matches the DAO again.
            updateFavorite();
        }
    };

    private View.OnClickListener mBackClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            finish();
        }
    };

    private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // The last page is the related one; for 3 pictures getCount is 4 and position 3 hides
            // the toolbar, comment count and caption.
            if (position == mAdapter.getCount() - 1) {
                mLayout.hideToolBar();
                mLayout.mComment.setVisibility(View.GONE);
                mPicLayout.hideText();
            } else if (mInfo != null && mInfo.mPicInfos != null) {
                mLayout.showToolBar();
                mPicLayout.showText();
                // The comment count is shown again only once its event has arrived.
                if (mCount != null) {
                    mLayout.mComment.setVisibility(View.VISIBLE);
                }
                PicDetailInfo.PicInfo picInfo = mInfo.mPicInfos[position];
                // Positions are zero-based, so page 0 is shown as "1".
                mPicLayout.mCurrent.setText(String.valueOf(position + 1));
                mPicLayout.mTitle.setText(mInfo.mTitle);
                mPicLayout.mContent.setText(picInfo.mText);
                mPicLayout.reMeasure();
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * Page views are built fresh for each position and returned as their own keys, which is why
     * isViewFromObject compares identity and destroyItem removes the object as a view.
     */
    public class PicPageAdapter extends PagerAdapter {

        public static final int PAGE_ITEM_TYPE_NORMAL = 0;

        public static final int PAGE_ITEM_TYPE_RELEVENT = 1;

        @Override
        public int getCount() {
            // one page per picture plus a final page of related items
            return mInfo == null ? 0 : mInfo.mPicInfos.length + 1;
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            View convertView = null;
            // Related page: slots 0 to 4 of mRelevant fill the five thumbnails, each tagged with
            // its item for the click handler.
            if (position == getCount() - 1) {
                ReleventPicLayout picLayout = new ReleventPicLayout(DetailPicActivity.this,
                        mLayout.mTitleBgHeight);
                setImageItem(picLayout.mPic0, mInfo.mRelevant[0]);
                picLayout.mPic0.setOnClickListener(mReleventImgOnClickListener);
                setImageItem(picLayout.mPic1, mInfo.mRelevant[1]);
                picLayout.mPic1.setOnClickListener(mReleventImgOnClickListener);
                setImageItem(picLayout.mPic2, mInfo.mRelevant[2]);
                picLayout.mPic2.setOnClickListener(mReleventImgOnClickListener);
                setImageItem(picLayout.mPic3, mInfo.mRelevant[3]);
                picLayout.mPic3.setOnClickListener(mReleventImgOnClickListener);
                setImageItem(picLayout.mPic4, mInfo.mRelevant[4]);
                picLayout.mPic4.setOnClickListener(mReleventImgOnClickListener);
                convertView = picLayout;
            } else {
                // Picture page: PhotoViewAttacher adds pinch zoom to a plain ImageView and reports
                // taps through mViewTapListener.
                ImageView imageView = new ImageView(container.getContext());
                final PhotoViewAttacher attacher = new PhotoViewAttacher(imageView);
                attacher.setOnViewTapListener(mViewTapListener);
                imageView.setOnClickListener(mPageClickListener);
                PicDetailInfo.PicInfo picInfo = mInfo.mPicInfos[position];
                // The load listener calls update on the attacher once the bitmap is set, so the
                // zoom matrix fits the loaded image.
                ImageUtils.displayImage(picInfo.mPic, imageView,
                        new ImageLoadListener(attacher));
                convertView = imageView;
            }
            container.addView(convertView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            return convertView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object is the view returned by instantiateItem, so it can be removed directly.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Detail arrived: stores it, rebuilds the pages, and fills the caption for the first page.
     */
    public void onEvent(PicDetailInfo info) {
        mInfo = info;
        // Opened by aid alone (a push): the article's item is taken from its detail.
        if (mItem == null) {
            // The JSON round trip copies every field whose name matches one in HomeIndexItem,
            // giving the share, comment and favorite handlers an item to work with.
            mItem = JSON.parseObject(JSON.toJSONString(info), HomeIndexItem.class);
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        // The page-change listener is not called for the initial page, so page one's caption and
        // counter are set here.
        if (mInfo != null && mInfo.mPicInfos != null && mInfo.mPicInfos.length > 0) {
            mPicLayout.mTitle.setText(mInfo.mTitle);
            mPicLayout.mContent.setText(mInfo.mPicInfos[0].mText);
            // For 6 pictures the counter reads "1" beside "/6".
            mPicLayout.mCount.setText("/" + info.mPicInfos.length);
            mPicLayout.mCurrent.setText("1");
            mPicLayout.reMeasure();
        }
    }

    /**
     * Any request error shows one toast and closes the progress dialog.
     */
    public void onEvent(BraroFenHttpError result) {
        Toast.makeText(this, R.string.sending_request_error, Toast.LENGTH_SHORT).show();
        dismissProgressDialog();
    }

    /**
     * The count is kept so that leaving the related page knows the comment label may be shown
     * again.
     */
    public void onEvent(CommentCount count) {
        mCount = count;
        setCommentCount(count.mCount);
    }

    private void setChildContent(View view) {
        mContent.addView(view);
    }

    /**
     * Makes the label visible and formats the number into the comment_count string, then
     * remeasures the title layout for the new text width.
     */
    private void setCommentCount(int count) {
        mCommentCount.setVisibility(View.VISIBLE);
        mCommentCount.setText(getString(R.string.comment_count, count));
        mLayout.reMeasure();
    }

    /**
     * The tag carries the item so the click handler can act on it without looking it up.
     */
    private void setImageItem(ReleventPicItem view, HomeIndexItem item) {
        ImageUtils.displayImage(item.mLitPic, view.mImg);
        view.mTitle.setText(item.mTitle);
        view.setTag(item);
    }

    private class ImageLoadListener implements ImageLoadingListener {

        private PhotoViewAttacher mAttacher;

        public ImageLoadListener(PhotoViewAttacher attacher) {
            mAttacher = attacher;
        }

        @Override
        public void onLoadingStarted(String imageUri, View view) {
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // Only a completed load needs handling; failed or cancelled loads leave the attacher
            // as it is.
            mAttacher.update();
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
        }
    };

    private View.OnClickListener mReleventImgOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The tag was set by setImageItem, so every related thumbnail holds its HomeIndexItem.
            HomeIndexItem item = (HomeIndexItem) v.getTag();
            // The item's type decides which screen ActionUtil opens for it.
            ActionUtil.doAction(DetailPicActivity.this, item.getItemType(), item);
            overridePendingTransition(R.anim.right_in, R.anim.left_out);
        }
    };

    private PhotoViewAttacher.OnViewTapListener mViewTapListener = new PhotoViewAttacher.OnViewTapListener() {

        @Override
        public void onViewTap(View view, float x, float y) {
            // A tap on a zoomable picture shows or hides the title bar and the caption together.
            mLayout.toggleTitleBar();
            mPicLayout.toggleTitleBar();
        }
    };

    @Override
    public void finish() {
        super.finish();
        // Plays the reverse of the slide-in used when opening comments or related items, for every
        // way of closing, including the back button.
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }
}
