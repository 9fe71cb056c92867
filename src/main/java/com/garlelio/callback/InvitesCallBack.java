/*
 * Callback contract for an invite flow: success with an InvitesResult, error, or cancel.
 */
package com.garlelio.callback;

import com.garlelio.parameters.InvitesResult;

public interface InvitesCallBack {

	void onSuccess(InvitesResult result);

	void onErrer();

	void onCancel();
}
