/*
 * First step of binding an email: the user enters a password, and BindEmailPwdSubmitListener sends
 * it. The activity is registered as an SDK listener, so the reply arrives in onFinished. Code 200
 * opens CGBindEmailConfirmActivity with the typed password as the "password" extra and closes this
 * screen. Any other code sends message 1 to mHandler, and replies that cannot be parsed go through
 * onFault as message 2 with a string resource id.
 */
package com.garlelio.sdk.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Typeface;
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

import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.api.callback.IDispatcherCallback;
import com.garlelio.sdk.util.LogUtil;
import com.garlelio.sdk.util.ResourceUtil;

import org.json.JSONException;
import org.json.JSONObject;

//功能描述：绑定邮箱activity
public class CGBindEmailPwdActivity extends SuperActivity implements IDispatcherCallback  {
	private static final String TAG = CGBindEmailPwdActivity.class.getName();
	EditText passwordEdit ;
	private ImageView backImage,closeImage;
	private TextView titleText;
	private Button passwordButton;
	
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        // Direction 1 selects the portrait layout and 0 the landscape one, and the other
        // orientation is switched first if the device is in it.
        if (TorveRiaSDK.getInstance().getDrection() == 1) {
			if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				 this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
			this.setContentView(ResourceUtil.getLayoutId(this,
					"cg_bindemail_password_activity_portrait"));
		} else if (TorveRiaSDK.getInstance().getDrection() == 0) {
			if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
	            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	        }
			this.setContentView(ResourceUtil.getLayoutId(this,
					"cg_bindemail_password_activity"));
		}
        
		titleText = (TextView) this.findViewById(ResourceUtil.getId(this, "cg_tv_title"));
		titleText.setText(getString(ResourceUtil.getStringId(this, "ui_bind_email_title")));
		backImage = (ImageView) this.findViewById(ResourceUtil.getId(this, "cg_back_acount_head"));
		backImage.setVisibility(View.VISIBLE);
		backImage.setOnClickListener(new BindEmailPwdBackListener(
				this));
		
        closeImage = (ImageView) this.findViewById(ResourceUtil.getId(this,
				"cg_close_btn"));
        closeImage.setOnClickListener(new BindEmailPwdCloseListener(
				this));

		passwordEdit = (EditText) this.findViewById(ResourceUtil.getId(this, "cg_bind_pwd_et"));
		
		// Password-type fields can switch to a monospace face; DEFAULT keeps this one matching the
		// rest of the screen.
		passwordEdit.setTypeface(Typeface.DEFAULT);
		
		passwordButton = (Button) this.findViewById(ResourceUtil.getId(this, "cg_password_btn"));
		passwordButton.setOnClickListener(new BindEmailPwdSubmitListener(this));
        
        TorveRiaSDK.getInstance().getGameBarManager().dismiss();
		// Registration comes after the views are found, so onFinished can read passwordEdit.
		TorveRiaSDK.addSDKListener(this);
    }

	@Override
	public void onFinished(int result, String content) {
		try {
			JSONObject jsonObj = new JSONObject(content);
			LogUtil.d(TAG, "jsonObj ::::::: "+jsonObj);
			
			if (jsonObj.getInt("code") == 200) {
				Intent intent = new Intent(CGBindEmailPwdActivity.this,CGBindEmailConfirmActivity.class);
				// The password is passed untrimmed, exactly as typed.
				intent.putExtra("password", passwordEdit.getText().toString());
				startActivity(intent);
				// finish() takes this screen off the back stack, so going back from the confirm
				// screen does not return here.
				finish();
			}else {
				mHandler.sendEmptyMessage(1);
			}
		} catch (JSONException e) {
			onFault(result, ResourceUtil.getStringId(this, "error_net_not_connected"));
		} 
		
	}

	/**
	 * Posts what 2 with the error code as arg1; a parse failure in onFinished also lands here.
	 */
	@Override
	public void onFault(int failType, int errorCode) {
		Message msg = new Message();
		msg.what = 2;
		msg.arg1 = errorCode;
		mHandler.sendMessage(msg);
	}
	
    Handler mHandler = new BindEmailPwdHandler(this);
}
