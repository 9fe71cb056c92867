/*
 * Lets a user request a password reset. onClick checks the account and calls the user manager's
 * forgetPwd, and the reply comes back through onFinished or onFault, which turn it into a Message
 * for mHandler. The fragment registers itself with TorveRiaSDK in onCreate, before any click can
 * send a request.
 */
package com.garlelio.sdk.fragement;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.garlelio.sdk.activity.CGForgetFragmentActivity;
import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.api.callback.IDispatcherCallback;
import com.garlelio.sdk.util.NetWorkUtil;
import com.garlelio.sdk.util.ResourceUtil;
import com.garlelio.sdk.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记密码：提交账号，服务器把重设密码的邮件寄到该账号绑定的信箱。The host must be a
 * CGForgetFragmentActivity, or onAttach throws ClassCastException.
 */
public class CGForgetPwdragement extends Fragment implements View.OnClickListener, IDispatcherCallback {

	CGForgetFragmentActivity activity;
	private EditText nameEdit;
	/**
	 * Receives what 0 with the email in obj, what 1 with the server code in arg1, or what 2 with a
	 * string resource id in arg1.
	 */
	Handler mHandler = new ForgetPwdHandler(this);

	public CGForgetPwdragement() {
	}

	@Override
	public void onAttach(Activity a) {
		super.onAttach(a);
		this.activity = (CGForgetFragmentActivity) a;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TorveRiaSDK.addSDKListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(ResourceUtil.getLayoutId(this.activity,
				"cg_forget_pwd_fragement"), container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		nameEdit = (EditText) view.findViewById(ResourceUtil.getId(this.activity, "cg_forgetpwd_pwd_et"));
		((Button) view.findViewById(ResourceUtil.getId(this.activity, "cg_forgetpwd"))).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String account = nameEdit.getText().toString().trim();
		if (account.equals("")) {
			Toast.makeText(activity, ResourceUtil.getStringId(activity, "ui_bind_account_input_account"), Toast.LENGTH_SHORT).show();
		} else if (account.length() > 16 || account.length() < 6 || !StringUtil.accountFormat(account)) {
			Toast.makeText(activity, ResourceUtil.getStringId(activity, "error_004_account_length"), Toast.LENGTH_SHORT).show();
		} else if (!NetWorkUtil.isNetworkConnect(activity)) {
			Toast.makeText(activity, ResourceUtil.getStringId(activity, "error_net_not_connected"), Toast.LENGTH_SHORT).show();
		} else {
			activity.showMPdDialog();
			TorveRiaSDK.getInstance().getUserManager().forgetPwd(account);
		}
	}

	@Override
	public void onFinished(int requestType, String resp) {
		Message msg = new Message();
		msg.what = 1;
		try {
			// what starts at 1 and arg1 at 0, so unparsable JSON or a missing "code" goes out as a
			// failure with arg1 0; only code 200 switches to what 0.
			JSONObject jsonObj = new JSONObject(resp);
			msg.arg1 = jsonObj.getInt("code");
			if (msg.arg1 == 200) {
				msg.what = 0;
				// optString gives an empty string, not null, when the reply has no email.
				msg.obj = jsonObj.optString("email");
			}
		} catch (JSONException e) {
		}
		mHandler.sendMessage(msg);
	}

	@Override
	public void onFault(int requestType, int msgResId) {
		Message msg = new Message();
		// A fault carries a string resource id, while onFinished carries the server code in the
		// same slot.
		msg.what = 2;
		msg.arg1 = msgResId;
		mHandler.sendMessage(msg);
	}
}
