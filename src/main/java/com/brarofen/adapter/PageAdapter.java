/*
 * A base list adapter that shows the loaded items followed by one status row, which can be a
 * loading, error or empty-text row, chosen from mState, mCount and mMax. Callers supply rows
 * through resetData, report progress through setState and setMaxCount, and return the list to the
 * loading state with clearData. setMaxCount and setMoreItemShow do not refresh the list. getCount
 * decides how many rows exist, and getItemViewType maps each position to one of four row kinds.
 * getView builds the status rows itself and hands data rows to the subclass's createNormalView.
 */
package com.brarofen.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brarofen.android.R;
import com.brarofen.items.ListErrorItem;
import com.brarofen.items.ListLoadingItem;
import com.brarofen.items.ListTextItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @说明： 通用分页adapter
 * @param <T>
 */
public abstract class PageAdapter<T> extends BaseAdapter {

	/**
	 * Row kinds returned by getItemViewType. They run from 0 to 3, which is why getViewTypeCount
	 * returns 4.
	 */
	public final static int LIST_ITEM_TYPE_ERROR = 0;
	public final static int LIST_ITEM_TYPE_NORMAL = 1;
	public final static int LIST_ITEM_TYPE_LOADING = 2;
	public final static int LIST_ITEM_TYPE_NO_DATA = 3;

	protected Context mContext;

	/**
	 * Only setState touches this here, and it resets it to false.
	 */
	protected boolean isGettingMore = false;
	/**
	 * When false, a list in the normal state that still has more items to load gets no trailing
	 * loading row.
	 */
	protected boolean isMoreItemShow = true;
	/** 当前加载的个数 **/
	public int mCount;
	/** 总个数 **/
	public int mMax;
	/**
	 * 当前状态 <br>
	 * AdapterState.STATE_NORMAL 正常 <br>
	 * AdapterState.STATE_LOADING 加载中 <br>
	 * AdapterState.STATE_ERROR 出错
	 **/
	public int mState;
	/**
	 * mCount is taken from this list's size in resetData, so the two change together.
	 */
	protected List<T> mData;

	/**
	 * Status-row text ids: -1 keeps the item's default text, 0 shows a blank, and a positive value
	 * is used as a string resource id.
	 */
	private int mErrorRId = -1;
	private int mLoadRId = -1;
	private int mEmptyRId = -1;

	/** 适配器key **/
	public String mKey;
	/** 附加参数 **/
	private Map<String, Object> param;

	/**
	 * 分页adapter MaxCount 默认-1（未知）<br>
	 * <br>
	 * state 默认 STATE_LOADING
	 */
	public PageAdapter(Context context) {

		mContext = context;
		mState = AdapterState.STATE_LOADING;
		// A negative mMax means the total is unknown, and while it is negative getCount shows a
		// single status row.
		mMax = -1;
	}

	public PageAdapter(Context context, int maxCount) {
		mContext = context;
		mState = AdapterState.STATE_LOADING;
		mMax = maxCount;
	}

	/**
	 * 设置Adapter状态 STATE_NORMAL=0 STATE_LOADING=1 STATE_ERROR=2
	 */
	public void setState(int state) {
		// Any state change clears the pending-more flag, and the refresh lets the status row show
		// the new state.
		isGettingMore = false;
		mState = state;

		notifyDataSetChanged();
	}

	/**
	 * 清空列表，回到加载中状态
	 */
	public void clearData() {
		// mData is left in place. Zeroing mCount alone makes getCount return 1, so the list shows
		// one loading row.
		mCount = 0;
		mMax = -1;
		mState = AdapterState.STATE_LOADING;
		notifyDataSetChanged();
	}

	/** 是否显示最后的加载item **/
	public void setMoreItemShow(boolean isMoreItemShow) {
		this.isMoreItemShow = isMoreItemShow;
	}

	/**
	 * @param num
	 *            -1：未知 其余：最大数目
	 */
	public void setMaxCount(int num) {

		mMax = num;
	}

	/** 设置适配器key */
	public void setAdapterKey(String key) {
		mKey = key;
	}

	/** 添加参数 */
	public void putParam(String key, Object value) {
		// The map is created on the first put, so getParam returns null for every key before that.
		if (param == null) {
			param = new HashMap<String, Object>();
		}
		param.put(key, value);
	}

	/** 获取参数 */
	public Object getParam(String key) {
		return param == null ? null : param.get(key);
	}

	protected void setErrorTextId(int Rid) {
		this.mErrorRId = Rid;
	}

	protected void setLoadTextId(int Rid) {
		this.mLoadRId = Rid;
	}

	protected void setEmptyTextId(int Rid) {
		this.mEmptyRId = Rid;
	}

	@Override
	public int getCount() {
		// With no loaded count, an unknown total or no list, there is exactly one row for status.
		// For example, 10 items with mMax 25 in the normal state give 11 rows, or 10 rows when the
		// more row is hidden. With mMax 10 they give 10 rows.
		if (mCount == 0 || mMax < 0 || mData == null) {
			return 1;
		} else if (mState == AdapterState.STATE_ERROR
				|| mState == AdapterState.STATE_LOADING) {
			// While loading or after an error, the row count follows the list size plus one and
			// ignores mMax.
			return mData.size() + 1;// 包括一个item
		} else {
			if (mMax > mCount) {
				if (isMoreItemShow) {
					return mCount + 1;
				} else {// 不显示最后包括一个item
					return mCount;
				}
			} else {
				return mCount;
			}
		}
	}

	@Override
	public T getItem(int position) {
		// Positions past the loaded data, such as the trailing status row at index mCount, return
		// null.
		if (position > mCount - 1 || position < 0) {
			return null;
		}

		if (getItemViewType(position) == LIST_ITEM_TYPE_NORMAL) {
			return mData.get(position);
		} else {
			return null;
		}
	}

	@Override
	public int getViewTypeCount() {
		return 4;
	}

	@Override
	public int getItemViewType(int position) {
		// The empty-data checks come first, so a list with no data shows only the empty or loading
		// row, whatever getCount returned.
		if (position < 0
				|| (mState == AdapterState.STATE_NORMAL && (mData == null || mData
						.size() == 0))) {
			return LIST_ITEM_TYPE_NO_DATA;
		} else if (mState == AdapterState.STATE_LOADING
				&& (mData == null || mData.size() == 0)) {
			return LIST_ITEM_TYPE_LOADING;
		} else {
			int count = getCount();
			// When there is a single row, it mirrors the state. STATE_NONE matches no case here
			// and falls through to the checks below.
			if (count == 1) {
				switch (mState) {
				case AdapterState.STATE_LOADING:
					return LIST_ITEM_TYPE_LOADING;
				case AdapterState.STATE_ERROR:
					return LIST_ITEM_TYPE_ERROR;
				case AdapterState.STATE_NORMAL:
					if (mData == null || mData.size() == 0) {
						return LIST_ITEM_TYPE_NO_DATA;
					}
					return LIST_ITEM_TYPE_NORMAL;
				}
			}
			// Only the last row of a partly loaded list, or the row that getCount adds after the
			// data while loading or after an error, becomes a status row. STATE_NONE leaves that
			// row as a normal row.
			if (mMax > mCount || mState != AdapterState.STATE_NORMAL) {
				// Example: 10 items, mMax 25, normal state, more row shown. getCount is 11, so
				// position 10 becomes a loading row that stands for the next page.
				if (position == count - 1) {
					switch (mState) {
					case AdapterState.STATE_ERROR:
						return LIST_ITEM_TYPE_ERROR;
					case AdapterState.STATE_LOADING:
						return LIST_ITEM_TYPE_LOADING;
					case AdapterState.STATE_NORMAL:
						if (isMoreItemShow) {
							return LIST_ITEM_TYPE_LOADING;
						} else {
							// With the more row hidden, getCount returns mCount, so this last
							// position is a real data row.
							return LIST_ITEM_TYPE_NORMAL;
						}
					}
				}
			}
			return LIST_ITEM_TYPE_NORMAL;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void resetData(List<T> data) {
		// A null list is ignored: the previous data, count and display stay as they were.
		if (data != null) {
			mData = data;
			// The caller's list is stored directly, so later changes to it show through on the
			// next refresh.
			mCount = data.size();
			notifyDataSetChanged();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		// convertView comes from the list's recycler for this same view type, which is what makes
		// the casts below hold.
		int type = getItemViewType(position);
		switch (type) {
		case LIST_ITEM_TYPE_ERROR:
			ListErrorItem errView;
			if (convertView == null) {
				errView = new ListErrorItem(mContext);
				view = errView;
			} else {
				errView = (ListErrorItem) convertView;
				view = errView;
			}
			// Only 0 and positive ids change the text. With -1 the error item keeps the text it
			// already shows.
			if (mErrorRId == 0) {
				errView.mTxt.setText(" ");
			}

			if (mErrorRId > 0) {
				errView.mTxt.setText(mErrorRId);
			}
			break;

		case LIST_ITEM_TYPE_NORMAL:
			T t = getItem(position);
			view = createNormalView(mContext, position, convertView, t);
			break;
		case LIST_ITEM_TYPE_LOADING:
			ListLoadingItem loadV;
			if (convertView == null) {
				loadV = new ListLoadingItem(mContext);
			} else {
				loadV = (ListLoadingItem) convertView;
			}
			if (mLoadRId == 0) {
				loadV.mTxt.setText(" ");
			}
			if (mLoadRId > 0) {
				loadV.mTxt.setText(mLoadRId);
			}
			view = loadV;
			break;

		case LIST_ITEM_TYPE_NO_DATA:
			ListTextItem txtView;
			if (convertView == null) {
				txtView = new ListTextItem(mContext);
			} else {
				txtView = (ListTextItem) convertView;
			}
			// The empty row falls back to the list_no_item string when no id was set.
			if (mEmptyRId < 0) {
				txtView.mTxt.setText(R.string.list_no_item);
			}
			if (mEmptyRId == 0) {
				txtView.mTxt.setText(" ");
			}

			if (mEmptyRId > 0) {
				txtView.mTxt.setText(mEmptyRId);
			}
			view = txtView;
			break;
		}
		return view;
	}

	/**
	 * Builds a data row. data is getItem(position), which can be null: with STATE_NONE and no
	 * items, the single row is typed normal but lies past mCount.
	 */
	public abstract View createNormalView(Context context, int position,
			View convertView, T data);
}
