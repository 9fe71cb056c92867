/*
 * Callback contract for login: success with a LoginResult, cancel, or error.
 */
package com.garlelio.callback;

import com.garlelio.parameters.LoginResult;

public interface LoginCallBack {

	void onSuccess(LoginResult result);

	void onCancel();

	void onErrer();
}
