/*
 * Starts an article detail screen from three sources: a home list item, a special-topic article or
 * a push message. Each doAction overload picks DetailPicActivity, DetailVideoActivity or
 * DetailAllActivity from a type, attaches the article as extras and starts it through the given
 * context. The push overload also handles "news" pushes by storing a count in CircleLogic.sMsgNum
 * instead of opening anything. For "message" pushes it opens mUrl with the system when that field
 * is non-null.
 */
package com.brarofen.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.brarofen.app.detail.DetailAllActivity;
import com.brarofen.app.detail.DetailPicActivity;
import com.brarofen.app.detail.DetailVideoActivity;
import com.brarofen.global.Constant;
import com.brarofen.logic.CircleLogic;
import com.brarofen.models.HomeIndexItem;
import com.brarofen.models.PushMessageResult;
import com.brarofen.models.SpecialDetailResult;

/**
 * 做各种处理
 * 
 */
public class ActionUtil {
	public static final String NOTIFICATION_TYPE_MESSAGE = "message";
	public static final String NOTIFICATION_TYPE_NEWS = "news";
	
	/**
	 * 做Activity的相关跳转
	 * 
	 * @param context
	 * @param type
	 * @param item
	 */
	public static void doAction(Context context, int type, HomeIndexItem item) {

		Intent intent = new Intent();
		switch (type) {
		case Constant.ACTION_TYPE_PIC:
			intent.setClass(context, DetailPicActivity.class);
			break;
		case Constant.ACTION_TYPE_VIDEO:
			intent.setClass(context, DetailVideoActivity.class);
			break;
		case Constant.ACTION_TYPE_ALL:
			intent.setClass(context, DetailAllActivity.class);
			break;
		}

		// This overload passes the whole item under BUNDLE_ITEM; the push one passes only an id
		// under BUNDLE_AID.
		intent.putExtra(Constant.BUNDLE_ITEM, item);
		context.startActivity(intent);
	}

	/**
	 * 用于专题页面跳转到各个详情页面
	 * 
	 * @param context
	 * @param item
	 */
	public static void doAction(Context context, SpecialDetailResult.ArticleItem item) {
		// A null item does nothing, so no screen is opened.
		if (item != null) {
			Intent intent = new Intent();

			// Calling equals on the literal means a null mType matches no branch instead of
			// throwing.
			if ("all".equals(item.mType)) {
				intent.setClass(context, DetailAllActivity.class);
			} else if ("video".equals(item.mType)) {
				intent.setClass(context, DetailVideoActivity.class);
			} else if ("pic".equals(item.mType)) {
				intent.setClass(context, DetailPicActivity.class);
			}
			intent.putExtra(Constant.BUNDLE_AID, item.mId);
			// The detail screens read the article (title, urls, picture) from BUNDLE_ITEM.
			HomeIndexItem article = new HomeIndexItem();
			// Integer.valueOf parses the string id, so a null or non-numeric mId throws
			// NumberFormatException before any screen starts.
			article.mAid = Integer.valueOf(item.mId);
			article.mTitle = item.mTitle;
			article.mClick = item.mClick;
			article.mWriter = item.mWriter;
			article.mDescription = item.mDescription;
			article.mLitPic = item.mLitPic;
			article.mUrl = item.mUrl;
			article.mMurl = item.mMurl;
			article.mHtml5 = item.mHtml5;
			// The special-topic item's send date fills the home item's publish date field.
			article.mPubDate = item.mSendDate;
			article.mType = item.mType;
			intent.putExtra(Constant.BUNDLE_ITEM, article);

			context.startActivity(intent);
		}
	}
	
	
	
	/**
	 * ================================================
	 * 
	 * 推送的处理！是跳转到页面，还是显示数字
	 * ================================================
	 * 
	 * 
	 */
	public static void doAction(Context context,PushMessageResult msg){
		// Both the message and its mExtra must be non-null, otherwise the push is ignored.
		if(msg !=null && msg.mExtra !=null){
			if(NOTIFICATION_TYPE_NEWS.equals(msg.mExtra.mNotificationType)){
				// An empty or null count leaves sMsgNum unchanged; a non-numeric one throws
				// NumberFormatException.
				if(!TextUtils.isEmpty(msg.mExtra.mCount)){
					//设置推送的数量
					CircleLogic.sMsgNum = Integer.valueOf(msg.mExtra.mCount);
				}
			}else if(NOTIFICATION_TYPE_MESSAGE.equals(msg.mExtra.mNotificationType)){
				//专题的url不为空表示跳转到网页，否则跳转到app内
					if(msg.mExtra.mUrl !=null ){
						// An ACTION_VIEW intent on the parsed Uri lets the system choose which app
						// shows the link.
						Uri uri = Uri.parse(msg.mExtra.mUrl);
						Intent intent = new Intent(Intent.ACTION_VIEW,uri);
						// Android requires FLAG_ACTIVITY_NEW_TASK when the context starting the
						// activity is not an Activity.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}else{
						Intent intent = new Intent();
						if ("all".equals(msg.mExtra.mType)) {
							intent.setClass(context, DetailAllActivity.class);
						} else if ("video".equals(msg.mExtra.mType)) {
							intent.setClass(context, DetailVideoActivity.class);
						} else if ("pic".equals(msg.mExtra.mType)) {
							intent.setClass(context, DetailPicActivity.class);
						}
						intent.putExtra(Constant.BUNDLE_AID, msg.mExtra.mAid);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						
						context.startActivity(intent);

					}
			}
		}
	}

}
