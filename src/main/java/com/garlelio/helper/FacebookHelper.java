/*
 * Wraps the Facebook SDK to run login, photo sharing, page liking and friend invites for one
 * activity, reporting each outcome to a caller callback and broadcasting successes with
 * SendBroadResver. init must run first: it initializes the SDK, creates the CallbackManager and
 * registers the login and invite callbacks. Each public action records its code in currentAction
 * (0 login, 1 share, 2 like, 3 invite), stores its callback and content, then starts a login or
 * dialog. The shared login success handler fetches the user's id, name and email and uses
 * currentAction to finish the pending action.
 */
package com.garlelio.helper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.ShareApi;
import com.facebook.share.Sharer;
import com.facebook.share.internal.LikeContent;
import com.facebook.share.internal.LikeDialog;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.AppInviteDialog;
import com.facebook.share.widget.LikeView;
import com.garlelio.callback.InvitesCallBack;
import com.garlelio.callback.LikeCallBack;
import com.garlelio.callback.LoginCallBack;
import com.garlelio.callback.ShareCallBack;
import com.garlelio.parameters.InvitesResult;
import com.garlelio.parameters.LikeResult;
import com.garlelio.parameters.ShareResult;
import com.garlelio.resver.SendBroadResver;

import java.util.Arrays;

public class FacebookHelper
{

	// This application must have publish permission to post status
	private static final String ADDITIONAL_PERMISSIONS = "publish_actions";

	private Activity activity;
	private CallbackManager callbackManager;
	/**
	 * Code of the action awaiting completion. It is -1 after init, so a login success in that
	 * state fetches the profile and then does nothing with it. Each new action overwrites it, so
	 * only the most recent pending action is finished.
	 */
	private int currentAction;
	private LoginCallBack loginCallBack;
	private ShareCallBack shareCallBack;
	private LikeCallBack likeCallBack;
	private InvitesCallBack inviteCallBack;
	/**
	 * Built by the public actions and read later from the login handler; each stays null until its
	 * matching action has run.
	 */
	private SharePhotoContent shareContent;
	private LikeContent likeContent;
	private AppInviteDialog appInviteDialog;
	private AppInviteContent content;

	public FacebookHelper(Activity activity)
	{
		this.activity = activity;
	}

	public FacebookHelper init()
	{
		FacebookSdk.sdkInitialize(activity);
		callbackManager = CallbackManager.Factory.create();
		currentAction = -1;

		registerCallBack();
		initAppIviteDialog();
		return this;
	}

	private void registerCallBack()
	{
		// One callback serves every action, because each of them goes through a login. onCancel
		// and onError report only to loginCallBack, even when the pending action is a share, like
		// or invite.
		LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>()
		{
			@Override
			public void onSuccess(final LoginResult loginResult)
			{
				// 取得token
				final AccessToken accessToken = loginResult.getAccessToken();
				//1.取得name,email,id
				Bundle parameters = new Bundle();
				// Asks /me for just these three fields; optString below yields an empty string for
				// any field the response does not contain.
				parameters.putString("fields", "id,name,email");
				GraphRequest request = new GraphRequest(accessToken, "/me", parameters, HttpMethod.GET, new GraphRequest.Callback()
				{
					@Override
					public void onCompleted(GraphResponse response)
					{
						if (currentAction == 0)
						{
							Log.d("facebook_tag", response.toString());

							// 解析response中的jsonObject
							com.garlelio.parameters.LoginResult result = new com.garlelio.parameters.LoginResult();
							result.setUserId(response.getJSONObject().optString("id"));
							result.setUserName(response.getJSONObject().optString("name"));
							result.setEmail(response.getJSONObject().optString("email"));

							if (loginCallBack != null)
							{
								loginCallBack.onSuccess(result);
							}

							SendBroadResver.sendBroad(activity, result);

						}
						else if (currentAction == 1)
						{
							ShareResult result = new ShareResult();
							result.setUserId(response.getJSONObject().optString("id"));
							result.setUserName(response.getJSONObject().optString("name"));
							result.setEmail(response.getJSONObject().optString("email"));
							result.setPlatform("1");
							doShare(result);
						}
						else if (currentAction == 2)
						{
							LikeResult result = new LikeResult();
							result.setUserId(response.getJSONObject().optString("id"));
							result.setUserName(response.getJSONObject().optString("name"));
							result.setEmail(response.getJSONObject().optString("email"));
							result.setPlatform("1");

							// The login result is passed on because the page lookup in doParise
							// needs its access token.
							doParise(result, loginResult);
						}
						else if (currentAction == 3)
						{
							// Reached when showInviteFriends fell back to a publish login; the
							// invite dialog is tried again once that login succeeds.
							showInviteFriends();
						}
					}
				});
				request.executeAsync();
			}

			@Override
			public void onCancel()
			{
				if (loginCallBack != null)
				{
					loginCallBack.onCancel();
				}
			}

			@Override
			public void onError(FacebookException exception)
			{
				if (loginCallBack != null)
				{
					loginCallBack.onErrer();
				}
			}
		});
	}

	/**
	 * 初始化邀请好友dialog
	 */
	private void initAppIviteDialog()
	{
		// 註冊邀請對話框的callback
		FacebookCallback<AppInviteDialog.Result> appInviteCallback = new FacebookCallback<AppInviteDialog.Result>()
		{
			@Override
			public void onSuccess(AppInviteDialog.Result result)
			{
				Log.d("FBInvite:", "Success!");
				InvitesResult inviteResult = new InvitesResult();
				inviteResult.setPlatform(String.valueOf(1));

				// Here the broadcast is sent only when a callback is set, whereas login, share and
				// like broadcast whether or not a callback exists.
				if (inviteCallBack != null)
				{
					inviteCallBack.onSuccess(inviteResult);
					SendBroadResver.sendBroad(activity, inviteResult);
				}
			}

			@Override
			public void onCancel()
			{
				Log.d("FBInvite:", "Canceled");
				if (inviteCallBack != null)
				{
					inviteCallBack.onCancel();
				}
			}

			@Override
			public void onError(FacebookException error)
			{
				Log.d("FBInvite:", String.format("Error: %s", error.toString()));
				if (inviteCallBack != null)
				{
					inviteCallBack.onErrer();
				}
			}
		};

		// Registering with the shared callbackManager is what lets onActivityResult route invite
		// outcomes to appInviteCallback.
		appInviteDialog = new AppInviteDialog(activity);
		appInviteDialog.registerCallback(callbackManager, appInviteCallback);
	}

	/**
	 * 執行登入
	 */
	public void doLogin(Activity context, String applicationId, LoginCallBack loginCallBack)
	{
		currentAction = 0;
		this.loginCallBack = loginCallBack;

		// Runs before the login so that the login uses the requested app id; switching to a
		// different id logs the current user out first.
		resetApplicationId(applicationId);

		LoginManager.getInstance().logInWithReadPermissions(context, Arrays.asList("public_profile", "user_friends", "email"));
	}

	/**
	 * share photo
	 */
	public void doSharePhoto(Activity context, String applicationId, Bitmap bitmap, ShareCallBack callBack)
	{
		currentAction = 1;
		this.shareCallBack = callBack;

		// 創建圖片
		SharePhoto photo = new SharePhoto.Builder().setBitmap(bitmap).build();
		// 創建photo content
		shareContent = new SharePhotoContent.Builder().addPhoto(photo).build();

		resetApplicationId(applicationId);

		// Sharing needs publish permission, so the post itself happens in the login handler after
		// this login succeeds (currentAction 1 leads to doShare).
		LoginManager.getInstance().logInWithPublishPermissions(context, Arrays.asList(ADDITIONAL_PERMISSIONS));
	}

	/**
	 * 發佈分享內容
	 */
	private void doShare(final ShareResult result)
	{
		// Posts through the Graph API without showing a dialog, using the content built in
		// doSharePhoto; the ShareResult already carries the profile fields and gets the post id on
		// success.
		ShareApi.share(shareContent, new FacebookCallback<Sharer.Result>()
		{
			@Override
			public void onSuccess(Sharer.Result pResult)
			{
				// post id
				result.setPostId(pResult.getPostId());
				if (shareCallBack != null)
				{
					shareCallBack.onSuccess(result);
				}

				SendBroadResver.sendBroad(activity, result);
			}

			@Override
			public void onError(FacebookException error)
			{
				if (shareCallBack != null)
				{
					shareCallBack.onError();
				}
			}

			@Override
			public void onCancel()
			{
				if (shareCallBack != null)
				{
					shareCallBack.onCancel();
				}
			}
		});
	}

	/**
	 * 執行讚
	 */
	public void doLikePage(Activity context, String applicationId, String likePageId, LikeCallBack callBack)
	{
		currentAction = 2;
		this.likeCallBack = callBack;

		likeContent = new LikeContent.Builder().setObjectId(likePageId).setObjectType(LikeView.ObjectType.PAGE.toString()).build();
		resetApplicationId(applicationId);

		LoginManager.getInstance().logInWithPublishPermissions(context, Arrays.asList(ADDITIONAL_PERMISSIONS));
	}

	private void doParise(final LikeResult likeResult, final LoginResult loginResult)
	{
		// The dialog is shown and the page lookup starts at the same time; likeCallBack.onSuccess
		// follows the lookup's completion, not the user's choice in the dialog, and postId
		// receives the page's own id.
		new LikeDialog(activity).show(likeContent);

		GraphRequest mGraphRequest = GraphRequest.newGraphPathRequest(loginResult.getAccessToken(), likeContent.getObjectId(), new GraphRequest.Callback()
		{
			@Override
			public void onCompleted(GraphResponse response)
			{
				String id = response.getJSONObject().optString("id");
				likeResult.setPostId(id);
				if (likeCallBack != null)
				{
					likeCallBack.onSuccess(likeResult);
				}

				SendBroadResver.sendBroad(activity, likeResult);
			}
		});
		mGraphRequest.executeAsync();

	}

	public void doInviteFriends(Activity activity, String applicationId, String appLinkUrl, String previewImageUrl, InvitesCallBack inviteCallBack)
	{
		currentAction = 3;
		this.inviteCallBack = inviteCallBack;

		//appLinkUrl:深層鏈接,previewImageUrl:邀請對話框顯示的圖片
		content = new AppInviteContent.Builder().setApplinkUrl(appLinkUrl).setPreviewImageUrl(previewImageUrl).build();
		resetApplicationId(applicationId);

		// Unlike the other actions, an invite tries the dialog first and only logs in when the
		// dialog cannot be shown.
		showInviteFriends();
	}

	private void showInviteFriends()
	{
		if (AppInviteDialog.canShow())
		{
			AppInviteDialog.show(activity, content);
		}
		else
		{
			// Its success re-enters this method through currentAction 3.
			LoginManager.getInstance().logInWithPublishPermissions(activity, Arrays.asList(ADDITIONAL_PERMISSIONS));
			Log.d("FBInviteError:", "appInviteDialog cannot show");
		}
	}

	private void resetApplicationId(String applicationId)
	{
		// Compares the SDK's current id with the requested one. For example, doLogin with id A
		// followed by doSharePhoto with id B logs out and switches to B, while repeated calls with
		// A keep the session.
		if (!FacebookSdk.getApplicationId().equals(applicationId))
		{
			LoginManager.getInstance().logOut();
			FacebookSdk.setApplicationId(applicationId);
		}
	}

	/**
	 * Facebook's call back
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Every login and invite callback registered in init is delivered through this call.
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 停用 app events 統計
	 */
	public void onPause()
	{
		// Reached from the host's onPause through SDKFunctionHelper; onResume reverses it with
		// activateApp.
		AppEventsLogger.deactivateApp(activity);
	}

	/**
	 * 啟用 app events 統計
	 */
	public void onResume()
	{
		AppEventsLogger.activateApp(activity);
	}

}
