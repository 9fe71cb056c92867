/*
 * Callback contract for a like action: success with a LikeResult, error, or cancel.
 */
package com.garlelio.callback;

import com.garlelio.parameters.LikeResult;

public interface LikeCallBack {

	void onSuccess(LikeResult result);

	void onError();

	void onCancel();
}
