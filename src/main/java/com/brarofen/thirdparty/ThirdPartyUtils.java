/*
 * Logs a user in with QQ and reports the profile through an EventBus. loginWithQQ reads the QQ
 * connect ID and key from manifest meta-data, registers a QQ SSO handler on a separate login
 * controller, and starts OAuth. After authorization succeeds it requests the user's platform info,
 * copies five fields into a QQAuthInfo and posts it. Results arrive asynchronously, so callers
 * must have a subscriber for QQAuthInfo registered on the same bus; failures show a toast instead.
 */
package com.brarofen.thirdparty;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.UMQQSsoHandler;

import de.greenrobot.event.EventBus;

import java.util.Map;

/**
 * app第三方功能
 */
public class ThirdPartyUtils {
   /**
    * Filled on each loginWithQQ call from the manifest meta-data; null before the first call.
    */
   public static String QQ_CONNENT_ID ;
   public static String QQ_CONNENT_KEY ;
	
   public static void loginWithQQ(final EventBus eventBus,final Activity activity){
		try {
			ApplicationInfo appInfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
			QQ_CONNENT_ID = appInfo.metaData.getString("QQ_CONNENT_ID");
			QQ_CONNENT_KEY = appInfo.metaData.getString("QQ_CONNENT_KEY");
		} catch (PackageManager.NameNotFoundException e) {
			// Without the package info no login is attempted and nothing is posted or shown.
			return ;
		}
		// Uses a controller separate from the sharing one, so login and sharing configuration do
		// not mix.
		final UMSocialService controller = UMServiceFactory.getUMSocialService("com.umeng.login");
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(activity, QQ_CONNENT_ID, QQ_CONNENT_KEY);
		qqSsoHandler.addToSocialSDK(); 
		// onStart and onCancel do nothing, so a cancelled login produces neither an event nor a
		// toast.
		controller.doOauthVerify(activity, SHARE_MEDIA.QQ, new SocializeListeners.UMAuthListener() {
		    @Override
		    public void onStart(SHARE_MEDIA platform) {
		    	
		    }
		    
		    @Override
		    public void onError(SocializeException e, SHARE_MEDIA platform) {
		    	Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
		    }
		    
		    @Override
		    public void onComplete(Bundle value, SHARE_MEDIA platform) {
		        // Runs only after OAuth completes, fetching the profile with the authorization
		        // just obtained.
		        controller.getPlatformInfo(activity, SHARE_MEDIA.QQ, new SocializeListeners.UMDataListener() {
		            @Override
		            public void onStart() {
		               
		            }
		            @Override
		            public void onComplete(int status, Map<String, Object> info) {                  
		            		// Only status 200 with a non-null map counts as success; any other
		            		// status, or a null map, shows the error toast.
		            		if(status == 200 && info != null){
	            				QQAuthInfo qq = new QQAuthInfo();
	            				qq.profile_image_url = info.get("profile_image_url").toString();
	            				qq.gender = info.get("gender").toString();
	            				qq.screen_name = info.get("screen_name").toString();
	            				qq.access_token = info.get("access_token").toString();
	            				qq.openid = info.get("openid").toString();
	            				// Posted from inside the callback, so subscribers receive it after
	            				// loginWithQQ has already returned.
	            				eventBus.post(qq);
		            		}else{
		            			Toast.makeText(activity, "get qq user info error", Toast.LENGTH_SHORT).show();
		            		}
		                
		            }
		       });
		    }
		    
		    @Override
		    public void onCancel(SHARE_MEDIA platform) {
		        
		    }
		});
	}
}
