/*
 * Turns upload broadcasts into social-action reports. The int extra "type" picks the action: 1
 * like, 2 share, 3 invite. Each case copies the string extras into a result object and hands it to
 * FunctionManager, which signs and posts it asynchronously. Any other value falls through the
 * switch with only the log line, and that includes a missing extra, read as -1.
 */
package com.garlelio.sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garlelio.sdk.upload.FunctionManager;
import com.garlelio.parameters.InvitesResult;
import com.garlelio.parameters.LikeResult;
import com.garlelio.parameters.ShareResult;
import com.garlelio.sdk.util.LogUtil;

public class UploadReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// The default of -1 matches no case, so an intent without "type" is logged and otherwise
		// ignored.
		int flag=intent.getIntExtra("type", -1);
		LogUtil.d("UploadReceiver", "接受到广播 ==== "+flag);

		switch (flag) {
			case 0:

				String userId=intent.getStringExtra("id");
				String userName=intent.getStringExtra("name");
				String email=intent.getStringExtra("email");

				break;

			case 1:

				String uId=intent.getStringExtra("id");
				String uName=intent.getStringExtra("name");
				String eMail=intent.getStringExtra("email");
				// Must be a decimal string such as "3", because FunctionManager parses it with
				// Integer.parseInt and throws on null or non-numeric text.
				String platform=intent.getStringExtra("platform");

				LikeResult likeResult=new LikeResult();
				likeResult.setUserId(uId);
				likeResult.setUserName(uName);
				likeResult.setEmail(eMail);
				likeResult.setPlatform(platform);

				// The upload call returns before the server answers; the request runs
				// asynchronously.
				FunctionManager.likeUpLoad(context,likeResult);
				break;

			case 2:

				String id=intent.getStringExtra("id");
				String name=intent.getStringExtra("name");
				String emil=intent.getStringExtra("email");
				String plat=intent.getStringExtra("platform");

				ShareResult shareResult=new ShareResult();
				shareResult.setUserId(id);
				shareResult.setUserName(name);
				shareResult.setEmail(emil);
				shareResult.setPlatform(plat);

				FunctionManager.shareUpLoad(context,shareResult);

				break;
			case 3:

				String iId=intent.getStringExtra("id");
				String iName=intent.getStringExtra("name");
				String iEmail=intent.getStringExtra("email");
				String iPlat=intent.getStringExtra("platform");

				InvitesResult inResult=new InvitesResult();
				// Only the platform is copied, because inviteUpload reads nothing else from the
				// result and always sends a null description.
				inResult.setPlatform(iPlat);

				FunctionManager.inviteUpload(context,inResult);

				break;
		}
	}

}
