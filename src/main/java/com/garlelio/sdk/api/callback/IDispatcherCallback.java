package com.garlelio.sdk.api.callback;

/**
 * The SDK screen's side of a server request: the managers report each reply, or a network fault,
 * with the request type (their operator code) that produced it.
 */
public interface IDispatcherCallback {

	/** The raw JSON reply of request {@code requestType}. */
	void onFinished(int requestType, String resp);

	/** Request {@code requestType} failed; {@code msgResId} is the string resource to show. */
	void onFault(int requestType, int msgResId);
}
