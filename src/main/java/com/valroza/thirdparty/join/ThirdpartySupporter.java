package com.valroza.thirdparty.join;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Base of a platform supporter. create() keeps what the game hands in and makes this the supporter the game
 * reaches through getSupporter(); a platform overrides the requests and lifecycle calls it handles.
 */
public class ThirdpartySupporter {
	/** The request for the platform extras (channel, device and version), answered through the response. */
	public static final int REQUEST_PLATFORM_EXTRAS = 160;

	private static ThirdpartySupporter supporter;
	private static ThirdpartyHandler thirdpartyHandler;
	private static ThirdpartyHelper thirdpartyHelper;

	private Context context;
	private ThirdpartyResponse response;
	private String[] data;

	public static ThirdpartySupporter getSupporter() {
		return supporter;
	}

	public static ThirdpartyHandler getThirdpartyHandler() {
		return thirdpartyHandler;
	}

	public static ThirdpartyHelper getThirdpartyHelper() {
		return thirdpartyHelper;
	}

	public void create(Context context, ThirdpartyResponse response, ThirdpartyHandler handler, ThirdpartyHelper helper, String[] data) {
		this.context = context;
		this.response = response;
		this.data = data;
		thirdpartyHandler = handler;
		thirdpartyHelper = helper;
		supporter = this;
	}

	public Context getContext() {
		return context;
	}

	/**
	 * A request the platform does not handle itself: the platform extras are answered, anything else is left.
	 */
	public void handlePlatformRequest(int platform, int request, String data) {
		if (request == REQUEST_PLATFORM_EXTRAS) {
			handlePlatformResponse(REQUEST_PLATFORM_EXTRAS, data, 0);
		}
	}

	public void handlePlatformResponse(int code, String text, int state) {
		response.handlePlatformResponse(code, text, state);
	}

	public void activityResult(int requestCode, int resultCode, Intent data) {
	}

	public void resume() {
	}

	public void pause() {
	}

	public void destroy() {
	}

	/** Ends the game's activity. */
	public void finish() {
		((Activity) context).finish();
	}
}
