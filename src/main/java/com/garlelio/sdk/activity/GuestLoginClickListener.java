/*
 * Guest login for CGLoginActivity. If a guest account is stored in the local database it is
 * reused; otherwise a new guest is registered with a random password. Either way the plain
 * password is kept in activity.mPassword, and only its SHA hash is passed to the user manager.
 */
package com.garlelio.sdk.activity;

import android.view.View;
import android.widget.Toast;

import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.bean.UserInfoBean;
import com.garlelio.sdk.util.CryptogramUtil;
import com.garlelio.sdk.util.NetWorkUtil;
import com.garlelio.sdk.util.RSACoder;
import com.garlelio.sdk.util.RandomUtil;
import com.garlelio.sdk.util.ResourceUtil;
import com.garlelio.sdk.util.StringUtil;

import java.util.List;

final class GuestLoginClickListener implements View.OnClickListener {

	GuestLoginClickListener(CGLoginActivity activity) {
		this.activity = activity;
	}

	final CGLoginActivity activity;

	public void onClick(View v) {
		if (!NetWorkUtil.isNetworkConnect(activity)) {// 无网络弹出提示
			Toast.makeText(activity, ResourceUtil.getStringId(activity, "net_error"), Toast.LENGTH_SHORT).show();
		} else {// 网络OK
			// The progress dialog is shown only once the network check passes, so an offline tap
			// shows just the toast.
			activity.showMPdDialog();
			// 获取数据库中是否存在游客账号
			final List<UserInfoBean> userInfos = activity.dbHelper.queryGuest();
			if (userInfos.size() != 0) {// 数据库已存在游客账号，使用数据库账号登陆
				// Only the first stored guest is used. Its saved password is decoded back to plain
				// text before it is hashed for login.
				activity.mPassword = RSACoder.decode(userInfos.get(0).getUserPassword());
				TorveRiaSDK.getInstance().getUserManager().login(userInfos.get(0).getUserName(),
						CryptogramUtil.encryptSHA(activity.mPassword), 0);
			} else {// 数据库不存在游客账号，重新注册
				// A new guest gets an 8-character random password. It is lower-cased before
				// hashing on this path, while the stored-guest path hashes the decoded value as it
				// is.
				activity.mPassword = RandomUtil.genRandomNum(8);
				TorveRiaSDK.getInstance().getUserManager().register(2, "",
						CryptogramUtil.encryptSHA(StringUtil.toLowerCase(activity.mPassword)), 0, "", "", null);
			}
		}
	}

}
