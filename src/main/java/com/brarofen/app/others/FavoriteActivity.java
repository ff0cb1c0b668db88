/*
 * Shows the saved favorites from FavoriteDao as a list and reloads them each time the activity
 * resumes. The adapter reads mFavoriteItems directly, so new data reaches the list when that field
 * is replaced and notifyDataSetChanged is called. A null or empty list is shown as a single "no
 * favorite" row rather than as a blank screen. Each filled row carries its HomeIndexItem as the
 * view tag, and the click listener reads that tag back to open the entry through ActionUtil.
 */
package com.brarofen.app.others;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brarofen.android.R;
import com.brarofen.app.TitleBaseWhiteActivity;
import com.brarofen.dao.FavoriteDao;
import com.brarofen.global.Constant;
import com.brarofen.items.HomeIndexItemView;
import com.brarofen.items.ListTextItem;
import com.brarofen.models.HomeIndexItem;
import com.brarofen.utils.ActionUtil;
import com.brarofen.utils.ImageUtils;

import java.util.List;

import zrc.widget.ZrcListView;

public class FavoriteActivity extends TitleBaseWhiteActivity {

	private FavoriteItemsAdapter mAdapter;
	private List<HomeIndexItem> mFavoriteItems;
	private ZrcListView mListView;

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		mListView = new ZrcListView(this);
		setChildContentView(mListView);
		mFavoriteItems = FavoriteDao.getFavorites();
		mAdapter = new FavoriteItemsAdapter();
		mListView.setAdapter(mAdapter);
		setAppTitle(R.string.favorite_title);
		mListView.setOnItemClickListener(mItemClickListener);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// update favorite list
		mFavoriteItems = FavoriteDao.getFavorites();
		mAdapter.notifyDataSetChanged();
	}

	private static final int LIST_ITEM_EMPTY = 0;
	private static final int LIST_ITEM_NORMAL = 1;

	private class FavoriteItemsAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// A null or empty list still reports one row, which is the placeholder built in
			// getView. For example, zero favorites gives a count of 1, and five favorites gives a
			// count of 5.
			if (mFavoriteItems != null && !mFavoriteItems.isEmpty()) {
				return mFavoriteItems.size();
			}
			return 1;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			// The type depends only on whether the list has data, not on the position, so every
			// row in one pass is the same kind.
			if (mFavoriteItems != null && !mFavoriteItems.isEmpty()) {
				return LIST_ITEM_NORMAL;
			}
			return LIST_ITEM_EMPTY;
		}

		@Override
		public Object getItem(int position) {
			return mFavoriteItems != null ? mFavoriteItems.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			// convertView is cast to the class for this type. The cast relies on the list handing
			// back only views of the same view type, which is why getViewTypeCount returns 2.
			int type = getItemViewType(position);
			switch (type) {
			case LIST_ITEM_NORMAL:
				HomeIndexItem item = (HomeIndexItem) getItem(position);
				HomeIndexItemView itemView;
				if (convertView != null) {
					itemView = (HomeIndexItemView) convertView;
				} else {
					itemView = new HomeIndexItemView(FavoriteActivity.this);
				}
				itemView.mTitle.setText(item.mTitle);
				itemView.mDescription.setText(item.mDescription);
				ImageUtils.displayImage(item.mLitPic, itemView.mImg);
				itemView.mClick.setText(getClickStr(item.mClick));
				// type label, hidden when the type has no name
				int itemtype = item.getItemType();
				// The label is hidden when the item type is negative or when its entry in
				// Constant.HOME_INDEX_NAME is negative. Otherwise that entry is used as a string
				// resource id; for example, a type of 2 whose entry is -1 hides the label.
				if (itemtype >= 0) {
					int rid = Constant.HOME_INDEX_NAME[itemtype];
					if (rid < 0) {
						itemView.mType.setVisibility(View.GONE);
					} else {
						itemView.mType.setVisibility(View.VISIBLE);
						itemView.mType.setText(rid);
					}
				} else {
					itemView.mType.setVisibility(View.GONE);
				}
				// onItemClick reads this tag back. The placeholder row never gets a tag, so
				// clicking it does nothing.
				itemView.setTag(item);
				itemView.reMeasure();
				view = itemView;
				break;
			case LIST_ITEM_EMPTY:
				ListTextItem listItem;
				if (convertView != null) {
					listItem = (ListTextItem) convertView;
				} else {
					listItem = new ListTextItem(FavoriteActivity.this);
				}
				listItem.mTxt.setText(R.string.no_favorite);
				view = listItem;
				break;
			default:
				view = null;
				break;
			}
			return view;
		}

	}

	private ZrcListView.OnItemClickListener mItemClickListener = new ZrcListView.OnItemClickListener() {

		@Override
		public void onItemClick(ZrcListView parent, View view, int position,
				long id) {
			HomeIndexItem item = (HomeIndexItem) view.getTag();
			if (item != null) {
				ActionUtil.doAction(FavoriteActivity.this, item.getItemType(),
						item);
				// This call comes after doAction so that the slide animation applies to the screen
				// doAction opened.
				overridePendingTransition(R.anim.right_in, R.anim.left_out);
			}
		}

	};

	// Get Click Str
	private String getClickStr(String click) {
		// Fills the click count into the placeholder of the R.string.click_count format string.
		return getString(R.string.click_count, click);
	}

	@Override
	protected void back() {
		finish();
		// This call comes after finish, so the closing slide runs in the opposite direction to the
		// one used when an item is opened.
		overridePendingTransition(R.anim.left_in, R.anim.right_out);
	}

}
