package com.garlelio.resver;

import android.app.Activity;
import android.content.Intent;

import com.garlelio.parameters.InvitesResult;
import com.garlelio.parameters.LikeResult;
import com.garlelio.parameters.LoginResult;
import com.garlelio.parameters.ShareResult;

/**
 * Hands a finished social action to UploadReceiver through the COM.POCKET.FUNCTION broadcast.
 * The int extra "type" follows the receiver: 0 login, 1 like, 2 share, 3 invite. The broadcast is
 * addressed to this app's package, so a receiver declared in the manifest gets it on every API level
 * and the user's data stays in the app.
 */
public class SendBroadResver {

	public static final String ACTION = "COM.POCKET.FUNCTION";

	public static void sendBroad(Activity activity, LoginResult result) {
		Intent intent = new Intent(ACTION);
		intent.putExtra("type", 0);
		intent.putExtra("id", result.getUserId());
		intent.putExtra("name", result.getUserName());
		intent.putExtra("email", result.getEmail());
		send(activity, intent);
	}

	public static void sendBroad(Activity activity, LikeResult result) {
		Intent intent = new Intent(ACTION);
		intent.putExtra("type", 1);
		intent.putExtra("id", result.getUserId());
		intent.putExtra("name", result.getUserName());
		intent.putExtra("email", result.getEmail());
		intent.putExtra("platform", result.getPlatform());
		send(activity, intent);
	}

	public static void sendBroad(Activity activity, ShareResult result) {
		Intent intent = new Intent(ACTION);
		intent.putExtra("type", 2);
		intent.putExtra("id", result.getUserId());
		intent.putExtra("name", result.getUserName());
		intent.putExtra("email", result.getEmail());
		intent.putExtra("platform", result.getPlatform());
		send(activity, intent);
	}

	public static void sendBroad(Activity activity, InvitesResult result) {
		Intent intent = new Intent(ACTION);
		intent.putExtra("type", 3);
		intent.putExtra("platform", result.getPlatform());
		send(activity, intent);
	}

	private static void send(Activity activity, Intent intent) {
		intent.setPackage(activity.getPackageName());
		activity.sendBroadcast(intent);
	}
}
