/*
 * Builds form requests for account actions and hands each to HttpUtils.doHttpPost with the
 * caller's EventBus and the model class given as the reply type. Username login and registration
 * share one account endpoint and differ by the t field. The QQ-linked check and add calls share
 * another endpoint and differ by action. Avatar upload reads the image fully into memory through
 * getBytes, then sends it as a multipart file part using the uid and token of the signed-in user
 * in Setting.
 */
package com.brarofen.logic;

import android.content.Context;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.brarofen.global.Setting;
import com.brarofen.models.AccountExistResult;
import com.brarofen.models.AccountResult;
import com.brarofen.models.BraroFenHttpError;
import com.brarofen.models.UploadHeaderResult;
import com.brarofen.thirdparty.QQAuthInfo;
import com.brarofen.utils.HttpUtils;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class AccountLogic {
	/**
	 * Nothing is checked locally; the credentials go into the request as given, with loginmode
	 * username and platform mobile.
	 */
	public static void login(EventBus bus, String userName, String psd) {
		RequestParams params = new RequestParams();
		params.add("t", "login");
		params.add("userName", userName);
		params.add("password", psd);
		params.add("loginmode", "username");
		params.add("platform", "mobile");

		HttpUtils.doHttpPost(bus, "http://user.gamesite.example//api/action.ashx", params,
				AccountResult.class, null);
	}

	/**
	 * Unlike login it sends a fixed code field and no platform field, but expects the same
	 * AccountResult reply type.
	 */
	public static void register(EventBus bus, String userName, String psd) {
		RequestParams params = new RequestParams();
		params.add("t", "register");
		params.add("userName", userName);
		params.add("password", psd);
		params.add("loginmode", "username");
		params.add("code", "gamesite");

		HttpUtils.doHttpPost(bus, "http://user.gamesite.example//api/action.ashx", params,
				AccountResult.class, null);
	}

	public static void changeHeader() {
	}

	/**
	 * Asks whether the QQ identity already has a linked account. The openid is sent as key,
	 * access_token as token, and the QQ screen name fills both nickName and name.
	 */
	public static void checkAuthLogin(EventBus bus, QQAuthInfo userInfo) {
		RequestParams params = new RequestParams();
		params.add("key", userInfo.openid);
		params.add("token", userInfo.access_token);
		params.add("nickName", userInfo.screen_name);
		params.add("name", userInfo.screen_name);
		params.add("app", "mobileqq");
		params.add("action", "exists");

		HttpUtils.doHttpPost(bus, "http://open.gamesite.example/api/add.ashx", params,
				AccountExistResult.class, null);
	}

	/**
	 * Same endpoint and fields as checkAuthLogin but with action add, and both name fields come
	 * from the site account's mUserName instead of the QQ screen name.
	 */
	public static void addAuthAccount(EventBus bus, QQAuthInfo userInfo,
			AccountResult.UserInfo accountInfo) {
		RequestParams params = new RequestParams();
		params.add("key", userInfo.openid);
		params.add("token", userInfo.access_token);
		params.add("nickName", accountInfo.mUserName);
		params.add("name", accountInfo.mUserName);
		params.add("app", "mobileqq");
		params.add("action", "add");

		HttpUtils.doHttpPost(bus, "http://open.gamesite.example/api/add.ashx", params,
				AccountExistResult.class, null);
	}

	/**
	 * A missing path only shows a toast and posts nothing, so a bus listener gets no event.
	 * Setting.sUserInfo must be non-null before calling.
	 */
	public static void uploadHeaderImage(Context context, EventBus bus,
			String path) {
		File file = new File(path);
		if (!file.exists()) {
			Toast.makeText(context, "PATH error", Toast.LENGTH_SHORT).show();
		} else {
			RequestParams params = new RequestParams();
			params.add("id", "api:index");
			params.add("module", "bbs");
			params.add("class", "ucface");
			params.add("token", HttpUtils.getToken(Setting.sUserInfo.mUserId,
					Setting.sUserInfo.mUserName));
			params.add("uid", Setting.sUserInfo.mUserId);
			byte[] data = getBytes(file.getAbsolutePath());
			if (data == null) {
				// An unreadable file fails the same way as a failed upload.
				bus.post(new BraroFenHttpError());
				return;
			}
			InputStream is = new ByteArrayInputStream(data);
			params.put("file_data", is, file.getName());
			HttpUtils.doHttpPost(bus, "http://bbs.gamesite.example/plugin.php",
					params, UploadHeaderResult.class, null);
		}
	}

	/**
	 * Copies the file into memory in 1000-byte reads. Any FileNotFoundException or IOException is
	 * printed and yields null. The stream is closed in finally even on failure, and a failing
	 * close is ignored.
	 */
	private static byte[] getBytes(String filePath) {
		byte[] buffer = null;
		FileInputStream fis = null;
		try {
			File file = new File(filePath);
			fis = new FileInputStream(file);
			ByteArrayOutputStream bos = new ByteArrayOutputStream(1000);
			byte[] b = new byte[1000];
			int n;
			while ((n = fis.read(b)) != -1) {
				bos.write(b, 0, n);
			}
			bos.close();
			buffer = bos.toByteArray();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
				}
			}
		}
		return buffer;
	}
}
