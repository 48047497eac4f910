/*
 * Wraps Facebook login, game-request invites and profile-picture caching for one Android activity,
 * keeping the token, user ID and picture URL and path in fields mirrored to the "pub_config_1"
 * preferences. The constructor initialises the SDK, registers the login callback and reloads the
 * saved fields. A successful login reads the user ID from the current access token, saves it, and
 * asks the Graph API for the picture URL. A background thread then downloads that picture into the
 * cache directory and saves its path. The host activity must pass its onActivityResult calls to
 * this object for login results to arrive.
 */
package org.cocos2dx.help.plugin;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphRequest.Callback;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.widget.GameRequestDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

import org.json.JSONObject;

public class PubFacebook{
	public String is_token = ""; //登录token
	public String is_user_id = "";
	public String is_user_pic_path_local = "";
	public String is_user_pic_server="";

	int ii_login_state = 0;//登录状态：0 未登录，1 成功，2 出错，3 取消
	/**
	 * Set by of_invite when no valid token exists and read by the login success callback to open
	 * the invite dialog. Cancel and error clear it, so a later login started some other way does
	 * not open the dialog.
	 */
	boolean ib_need_invite_when_logined = false;

	CallbackManager callbackManager;
	GameRequestDialog requestDialog;

	Activity activity;

	public PubFacebook(Activity act)
	{
		activity = act;

		FacebookSdk.sdkInitialize(activity);
		callbackManager = CallbackManager.Factory.create();

		requestDialog = new GameRequestDialog(activity);
		requestDialog.registerCallback(callbackManager,
				new FacebookCallback<GameRequestDialog.Result>() {
					public void onSuccess(GameRequestDialog.Result result) {

					}

					public void onCancel() {

					}

					public void onError(FacebookException error) {

					}
				});
		// mCallBackManager is a field initialiser, so it already exists here because field
		// initialisers run before the constructor body.
		LoginManager.getInstance().registerCallback(mCallBackManager, mCallBack);
		AccessToken.refreshCurrentAccessTokenAsync();

		// Restores the saved profile at once, so of_get_user_pic can return a cached picture
		// before any login happens.
		of_load_info();
	}

	private CallbackManager mCallBackManager = CallbackManager.Factory.create();
	FacebookCallback<LoginResult> mCallBack = new FacebookCallback<LoginResult>() {
		@Override
		public void onSuccess(LoginResult result) {
			Log.d("ori_ad_facebook", "PubFacebook.onSuccess()");
			// The token comes from the login result, while of_login_succ_post reads the SDK's
			// current token instead.
			is_token = result.getAccessToken().getToken();
			of_login_succ_post(result);

			// The state is set only after the picture request has been queued, and any pending
			// invite runs after that.
			ii_login_state = 1;
			if(ib_need_invite_when_logined){
				ib_need_invite_when_logined = false;
				of_invite_do();
			}
		}

		@Override
		public void onCancel() {
			Log.d("ori_ad_facebook", "PubFacebook.onCancel()");
			ii_login_state = 3;
			ib_need_invite_when_logined = false;


		}

		@Override
		public void onError(FacebookException error) {
			Log.d("ori_ad_facebook", "PubFacebook.onError()");
			ii_login_state = 2;
			ib_need_invite_when_logined = false;
		}
	};


	public void of_login()
	{
		Log.d("ori_ad_facebook", "PubFacebook.of_login()");
		// The result comes back through onActivityResult, which hands it to mCallBackManager and
		// then to mCallBack.
		LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile", "user_friends", "user_birthday", "email"));
	}

	/**
	 * Stops without saving if the current token is missing or expired or has an empty user ID. The
	 * picture lookup finishes later on the Graph request callback.
	 */
	public void of_login_succ_post(LoginResult loginResult)
	{
		AccessToken token = AccessToken.getCurrentAccessToken();
		if (null == token)
		{
			return;
		}
		if (token.isExpired())
		{
			return;
		}

		//获取用户ID
		is_user_id = token.getUserId();
		if(is_user_id.length()<=0){
			return;
		}

		of_save_info();

		//获取用户头像
		Bundle params = new Bundle();
		// With redirect false, the picture endpoint returns JSON holding data.url rather than the
		// image bytes, and the callback below parses that JSON.
		params.putBoolean("redirect", false);
		params.putString("height", "256");
		params.putString("type", "normal");
		params.putString("width", "256");
		AccessToken accessToken = AccessToken.getCurrentAccessToken();
		GraphRequest request = new GraphRequest(accessToken, "/"+is_user_id+"/picture", params, HttpMethod.GET, new Callback(){
			@Override
			public void onCompleted(GraphResponse response) {
				// A logout before the answer arrives leaves the emptied profile as it is.
				if(is_user_id.length()<=0){
					return;
				}
				if(response == null){
					return;
				}
				if(response.getError()!=null){
					return;
				}
				JSONObject js_response = response.getJSONObject();
				if(js_response == null){
					return;
				}
				try{
					JSONObject js_data = js_response.getJSONObject("data");
					String ls_url = js_data.getString("url");
					is_user_pic_server = ls_url;
					// The server URL is saved before the download finishes. The local path is
					// saved later by the download thread.
					of_down_pic(is_user_id);
					of_save_info();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});
		request.executeAsync();
	}

	public void of_logout()
	{
		Log.d("ori_ad_facebook", "PubFacebook.of_logout()");
		LoginManager lm = LoginManager.getInstance();
		// Clearing the SDK token makes of_is_logining return 0 from now on.
		lm.logOut();

		ii_login_state = 0;
		is_token = "";
		is_user_id = "";
		is_user_pic_path_local = "";
		is_user_pic_server = "";

		of_save_info();
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		mCallBackManager.onActivityResult(requestCode, resultCode, data);
	}

	public void of_invite()
	{
		Log.d("ori_ad_facebook", "PubFacebook.of_invite()");
		// The check uses the live access token, not ii_login_state.
		if(of_is_logining()!=1){
			ib_need_invite_when_logined = true;
			of_login();
			return;
		}
		of_invite_do();

	}
	public void of_invite_do()
	{
		Log.d("ori_ad_facebook", "PubFacebook.of_invite_do()");
		GameRequestContent content = new GameRequestContent.Builder()
				.setMessage("Come play this level with me.")
				.build();
		requestDialog.show(content);
	}


	/**
	 * Returns 1 only for a current token that has not expired and has a non-empty user ID. Every
	 * other case returns 0.
	 */
	public int of_is_logining()
	{
		AccessToken token = AccessToken.getCurrentAccessToken();
		if (null == token)
		{
			return 0;
		}
		if (token.isExpired())
		{
			return 0;
		}
		if(token.getUserId().length()<=0){
			return 0;
		}

		return 1;
	}

	//保存facebook持久化信息
	public void of_save_info()
	{
		// commit() writes synchronously.
		SharedPreferences preferences = activity.getSharedPreferences("pub_config_1", Activity.MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.putString("facebook_current_token", is_token);
		editor.putString("facebook_current_user_id", is_user_id);
		editor.putString("facebook_current_user_pic_path_local", is_user_pic_path_local);
		editor.putString("facebook_current_user_pic_server", is_user_pic_server);
		editor.commit();
	}
	//读取facebook持久化信息
	public void of_load_info()
	{
		SharedPreferences preferences = activity.getSharedPreferences("pub_config_1", Activity.MODE_PRIVATE);

		// Each key defaults to an empty string, so a first run leaves all four fields empty.
		is_token = preferences.getString("facebook_current_token", "");
		is_user_id = preferences.getString("facebook_current_user_id", "");
		is_user_pic_path_local = preferences.getString("facebook_current_user_pic_path_local", "");
		is_user_pic_server = preferences.getString("facebook_current_user_pic_server", "");
	}





	public void of_down_pic(final String as_user_id)
	{
		// The download runs off the calling thread because Android rejects network access on the
		// main thread. Failures are only printed, and the saved path is left unchanged.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					of_down_pic_do(as_user_id);
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		thread.start();
	}

	public void of_down_pic_do(String as_user_id) throws Exception
	{
		// Skips the download when the URL is shorter than 10 characters, which includes the empty
		// value left after logout.
		if(is_user_pic_server.length()<10){
			return;
		}
		String ls_url = is_user_pic_server;
		// The file name depends on the user, for example user ID 42 gives
		// cacheDir/facebook_42.png, so each user has a separate file.
		String ls_file_name = "facebook_"+as_user_id+".png";
		String ls_path = activity.getCacheDir().getPath()+"/"+ls_file_name;

		URL url = new URL(ls_url);
		HttpURLConnection conn = (HttpURLConnection)url.openConnection();
		conn.setConnectTimeout(3000);
		conn.setDoInput(true);
		conn.setUseCaches(false);
		// Both streams and the connection are closed even when reading, decoding or writing fails.
		try(InputStream is = conn.getInputStream()){
			Bitmap bm = BitmapFactory.decodeStream(is);
			try(FileOutputStream os = new FileOutputStream(ls_path)){
				// PNG is lossless, so Android ignores the quality value of 90 here.
				bm.compress(Bitmap.CompressFormat.PNG, 90, os);
				os.flush();
			}
		}
		finally{
			conn.disconnect();
		}

		// The path is set only after the file has been written and closed, and only while the same
		// user is logged in: a logout or another login during the download leaves the profile as it is.
		if(!as_user_id.equals(is_user_id)){
			return;
		}
		this.is_user_pic_path_local = ls_path;

		of_save_info();
	}
	/**
	 * Returns the cached path only if it names an existing regular file larger than 100 bytes. For
	 * example, an 80-byte file, a missing file or an exception all give an empty string.
	 */
	public String of_get_user_pic()
	{
		try{
			String ls_path = this.is_user_pic_path_local;
			File file1=new File(ls_path);
			if(file1.exists() && file1.isFile()){

			}
			else{
				return "";
			}
			long ll_len = file1.length();
			if(ll_len>100){

			}else{
				return "";
			}

			return ls_path;
		}
		catch(Exception e){
			e.printStackTrace();
		}

		return "";
	}
}
