package com.garlelio.sdk.api.callback;

import com.garlelio.sdk.bean.RoleBean;
import com.garlelio.sdk.bean.UserInfoBean;

/**
 * The game's side of the SDK: what the SDK tells the game, and the role data it asks the game for
 * when an order is placed.
 */
public interface IDispatcherGameCallback {

	void onLogin(UserInfoBean userInfoBean);

	void onInitSuccess(boolean isInit);

	void onSwitchAccount();

	void onCloseSdkWindow(boolean isCloseAllWindow);

	void exit();

	RoleBean onRoleInfo();
}
