/*
 * Sets up and opens a social sharing panel through the Umeng SDK. init must run first: it creates
 * the shared controller, registers SMS and email handlers, reads app IDs from manifest meta-data,
 * registers WeChat friend, WeChat Moments, QQ and QZone handlers with them, and sets a Sina SSO
 * handler. share then builds per-platform content from one ShareObject and an image resource and
 * opens the panel. onActivityResult hands SSO authorization results back to the matching handler.
 * All state lives in static fields, so every call works on whatever the latest init set up.
 */
package com.brarofen.thirdparty;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.MailShareContent;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.SmsShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.EmailHandler;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.SmsHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

/**
 * 分享功能
 */
public class ShareUtils {
	/**
	 * Set only by init; onActivityResult and share both dereference it, so init must be called
	 * before either.
	 */
	public static UMSocialService mController;
	/**
	 * These IDs stay null until init reads them from the manifest meta-data.
	 */
	public static String WECHAT_APP_ID ;
	public static String WECHAT_APP_SECRET ;
	public static String QQ_APP_ID ;
	public static String QQ_WEIBO_APP ;
	
	public static void init(Activity activity){
		mController = UMServiceFactory.getUMSocialService("com.umeng.share");
		mController.getConfig().removePlatform(SHARE_MEDIA.TENCENT);
		// SMS and email are registered before the meta-data lookup, so they stay available even
		// when the lookup fails and init returns early.
		SmsHandler smsHandler = new SmsHandler(); 
        smsHandler.addToSocialSDK();
        
        EmailHandler emailHandler = new EmailHandler();
        emailHandler.addToSocialSDK();
		
		try {
			// GET_META_DATA is needed for metaData to be filled from the manifest's application
			// element.
			ApplicationInfo appInfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
			WECHAT_APP_ID = appInfo.metaData.getString("WECHAT_APP_ID");
			WECHAT_APP_SECRET = appInfo.metaData.getString("WECHAT_APP_SECRET");
			QQ_APP_ID = appInfo.metaData.getString("QQ_APP_ID");
			QQ_WEIBO_APP = appInfo.metaData.getString("QQ_WEIBO_APP");
		} catch (PackageManager.NameNotFoundException e) {
			// Returning here skips every WeChat, QQ, QZone and Sina registration below, leaving
			// only SMS and email.
			return ;
		}
		//微信
		UMWXHandler wxHandler = new UMWXHandler(activity,WECHAT_APP_ID,WECHAT_APP_SECRET);
		wxHandler.addToSocialSDK();
		//朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(activity,WECHAT_APP_ID,WECHAT_APP_SECRET);
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
		//qq
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(activity, QQ_APP_ID, QQ_WEIBO_APP);
		qqSsoHandler.addToSocialSDK(); 
		
		//qzone
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(activity, QQ_APP_ID, QQ_WEIBO_APP);
		qZoneSsoHandler.addToSocialSDK();
		
		mController.getConfig().setSsoHandler(new SinaSsoHandler());
	}
	
   /**
    * Must be forwarded from the host Activity's onActivityResult; a null handler means the request
    * code does not belong to an SSO login.
    */
   public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        /*使用SSO授权必须添加如下代码 */
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
        if(ssoHandler != null){
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
   
   public static void share(Activity activity,int id,ShareObject shareObject){
	   // A fresh Sina SSO handler is set on every share, replacing the one from init.
	   mController.getConfig().setSsoHandler(new SinaSsoHandler());
	 
	   // Default text for platforms that get no specific content object below.
	   mController.setShareContent(shareObject.mContent);
       // 设置微信好友分享内容
       String title = shareObject.mTitle ;
       String targetUrl = shareObject.mUrl ;
       // id is a drawable resource ID; the same image is attached to every platform's content.
       UMImage image = new UMImage(activity,id);

       WeiXinShareContent weixinContent = new WeiXinShareContent();
       weixinContent.setShareContent(shareObject.mContent);
       weixinContent.setTitle(title);
       weixinContent.setTargetUrl(targetUrl);
       weixinContent.setShareMedia(image);
       mController.setShareMedia(weixinContent);

       CircleShareContent circleMedia = new CircleShareContent();
       circleMedia.setShareContent(shareObject.mContent);
       circleMedia.setTitle(title);
       circleMedia.setShareImage(image);
       circleMedia.setTargetUrl(targetUrl);
       mController.setShareMedia(circleMedia);
       

       QZoneShareContent qzone = new QZoneShareContent();
       qzone.setShareContent(shareObject.mContent);
       qzone.setTargetUrl(targetUrl);
       qzone.setTitle(title);
       qzone.setShareImage(image);
       mController.setShareMedia(qzone);
       
       QQShareContent qqShareContent = new QQShareContent();
       qqShareContent.setShareContent(shareObject.mContent);
       qqShareContent.setTitle(title);
       qqShareContent.setShareImage(image);
       qqShareContent.setTargetUrl(targetUrl);
       mController.setShareMedia(qqShareContent);
       
       // Mail gets a title and text but no target URL.
       MailShareContent mail = new MailShareContent(image);
       mail.setTitle(title);
       mail.setShareContent(shareObject.mContent);
       mController.setShareMedia(mail);
       
       // SMS carries only text and image, with no title or link.
       SmsShareContent sms = new SmsShareContent();
       sms.setShareContent(shareObject.mContent);
       sms.setShareImage(image);
       mController.setShareMedia(sms);
       
       // Sina gets only text and image, without title or target URL.
       SinaShareContent sinaContent = new SinaShareContent(image);
       sinaContent.setShareContent(shareObject.mContent);
       mController.setShareMedia(sinaContent);
       
       // Shows the platform picker using all content set above.
       mController.openShare(activity, false);
   }
}
