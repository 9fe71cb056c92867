/*
 * Final step of binding an email: the user types an address and submits it through
 * BindEmailSubmitListener. The activity is registered as an SDK listener, so the reply arrives in
 * onFinished. On code 200 it rebuilds the user record from the server data, copies the typed email
 * into the live user info, marks the game bar user as no longer a guest, saves the record and
 * sends message 0 to mHandler. Other codes send 1, and parse failures go through onFault as
 * message 2.
 */
package com.garlelio.sdk.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.api.callback.IDispatcherCallback;
import com.garlelio.sdk.bean.GameBean;
import com.garlelio.sdk.bean.UserInfoBean;
import com.garlelio.sdk.bean.UserMsgBean;
import com.garlelio.sdk.util.DateUtil;
import com.garlelio.sdk.util.LogUtil;
import com.garlelio.sdk.util.ResourceUtil;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

//功能描述：绑定邮箱按确认按钮activity
public class CGBindEmailConfirmActivity extends SuperActivity implements IDispatcherCallback {
	
	private static final String TAG = CGBindEmailConfirmActivity.class.getName();

	EditText emailEdit ;
	private ImageView backImage,closeImage;
	private TextView titleText;
	private Button bindButton;
	UserInfoBean userInfo;
	private GameBean gameBean;
	
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        // Direction 1 selects the portrait layout and 0 the landscape one, and the matching
        // orientation is requested first if the device is in the other one.
        if (TorveRiaSDK.getInstance().getDrection() == 1) {
			if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				 this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
			this.setContentView(ResourceUtil.getLayoutId(this,
					"cg_bindemail_activity_portrait"));
		} else if (TorveRiaSDK.getInstance().getDrection() == 0) {
			if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
	            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	        }
			this.setContentView(ResourceUtil.getLayoutId(this,
					"cg_bindemail_activity"));
		}
	
        // userInfo supplies the password kept in the record saved after a successful bind, because
        // the reply is not used for it.
        userInfo = TorveRiaSDK.getInstance().getUserManager()
				.getUserInfo();
        gameBean = TorveRiaSDK.getInstance().getGameBean();
        
		titleText = (TextView) this.findViewById(ResourceUtil.getId(this, "cg_tv_title"));
		titleText.setText(getString(ResourceUtil.getStringId(this, "ui_bind_email_title")));
		backImage = (ImageView) this.findViewById(ResourceUtil.getId(this, "cg_back_acount_head"));
		// The back arrow is made visible for this screen and wired to its own listener.
		backImage.setVisibility(View.VISIBLE);
		backImage.setOnClickListener(new BindEmailConfirmBackListener(
				this));
		
        closeImage = (ImageView) this.findViewById(ResourceUtil.getId(this,
				"cg_close_btn"));
        closeImage.setOnClickListener(new BindEmailConfirmCloseListener(
				this));
        
		emailEdit = (EditText) this.findViewById(ResourceUtil.getId(this,
				"bind_email"));
		
		bindButton = (Button) this.findViewById(ResourceUtil.getId(this, "cg_bind_eamil_btn"));
		bindButton.setOnClickListener(bindClickListener);
        
        TorveRiaSDK.getInstance().getGameBarManager().dismiss();
		// Registration comes after the views are found, so the callbacks can read emailEdit.
		TorveRiaSDK.addSDKListener(this);
    }
    
    /**
     * A field initializer, so it exists when onCreate attaches it to the bind button.
     */
    View.OnClickListener bindClickListener = new BindEmailSubmitListener(
			this);

	@Override
	public void onFinished(int result, String content) {
		try {
			JSONObject jsonObj = new JSONObject(content);
			LogUtil.d(TAG, "jsonObj ::::::: "+jsonObj);
			
			if (jsonObj.getInt("code") == 200) {
				boolean float_show = TorveRiaSDK.getInstance().getGameBarManager().ismIsFloatContent();
				// The flag is set only while floating content shows, but setUpdate(false) runs
				// later in this branch, so a success ends with the flag cleared.
				if (float_show) {
					TorveRiaSDK.getInstance().getGameBarManager().setUpdate(true);
				} else {
					TorveRiaSDK.getInstance().getGameBarManager().setUpdate(false);
				}
				Gson gson = new Gson();
				String ts = DateUtil.getTimeStringFormat(new Date(), "yyyy-MM-dd HH:mm:ss");
				UserMsgBean userData = gson.fromJson(jsonObj.toString(), UserMsgBean.class);
				
				// This local userInfo shadows the field. User id, name, types and email come from
				// the reply, the password comes from the field's current value, and the client
				// date is the current time in yyyy-MM-dd HH:mm:ss form.
				UserInfoBean userInfo = new UserInfoBean();
				userInfo.setAppId(gameBean.getAppId());
				userInfo.setUserId(userData.getData().getUserId());
				userInfo.setUserName(userData.getData().getUserName());
				userInfo.setUserPassword(this.userInfo.getUserPassword());
				userInfo.setUserType(userData.getData().getUserType());
				userInfo.setAccountType(userData.getData().getAccountType());
				userInfo.setEmail(userData.getData().getEmail());
				userInfo.setClientDate(ts);
				
				String email = emailEdit.getText().toString().trim();
				// The live user info gets the email as typed and trimmed, not the email from the
				// reply.
				TorveRiaSDK.getInstance().getUserManager().getUserInfo().setEmail(email);
				TorveRiaSDK.getInstance().getGameBarManager().setVistor(false);
				TorveRiaSDK.getInstance().getGameBarManager().setUpdate(false);
				// The rebuilt record is written to the local database before the success message
				// is posted.
				TorveRiaSDK.getInstance().getDbManager().insertOrUpdate(userInfo, true);
				mHandler.sendEmptyMessage(0);
			}else {
				mHandler.sendEmptyMessage(1);
			}
		} catch (JSONException e) {
			// A body that is not JSON or lacks an integer "code" is reported as a network error.
			onFault(result, ResourceUtil.getStringId(this, "error_net_not_connected"));
		} 
		
	}

	/**
	 * Posts what 2 with the error code as arg1. onFinished also comes here when parsing fails.
	 */
	@Override
	public void onFault(int failType, int errorCode) {
		Message msg = new Message();
		msg.what = 2;
		msg.arg1 = errorCode;
		mHandler.sendMessage(msg);
	}
	
    Handler mHandler = new BindEmailConfirmHandler(this);
}
