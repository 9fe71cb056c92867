/*
 * Callback contract for a share action: success with a ShareResult, error, or cancel.
 */
package com.garlelio.callback;

import com.garlelio.parameters.ShareResult;

public interface ShareCallBack {

	void onSuccess(ShareResult result);

	void onError();

	void onCancel();
}
