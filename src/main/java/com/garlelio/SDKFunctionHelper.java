/*
 * Routes login, photo share, page like and invite requests, plus activity-result and pause/resume
 * events, to a FacebookHelper chosen by an integer channel type. Every public action checks that
 * channelType equals 1 before delegating, so a helper must exist (built by initHelper, the
 * two-argument constructor or setChannelType(1)) before a call with type 1 reaches it. The
 * ParametersBean supplies the application id and, for invites, the app link and preview image
 * URLs.
 */
package com.garlelio;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.garlelio.callback.InvitesCallBack;
import com.garlelio.callback.LikeCallBack;
import com.garlelio.callback.LoginCallBack;
import com.garlelio.callback.ShareCallBack;
import com.garlelio.helper.FacebookHelper;
import com.garlelio.parameters.ParametersBean;

import java.util.Collection;

public class SDKFunctionHelper {
    private FacebookHelper facebookHelper;
    private Activity activity;
    /**
     * Routing key read by every action; only the value 1 forwards to facebookHelper, and any other
     * value turns the calls into no-ops.
     */
    private int channelType;

    /**
     * No helper is created here and channelType stays 0, so every action is skipped until
     * initHelper or setChannelType chooses a type.
     */
    public SDKFunctionHelper(Activity activity) {
        this.activity = activity;
    }

    public SDKFunctionHelper(Activity activity, Collection<Integer> channelTypeSet) {
        this.activity = activity;
        initHelper(channelTypeSet);
    }

    /**
     * Walks the collection in its iteration order, so channelType ends as the last element; for
     * example [1, 0] leaves 0, and every action is skipped even though a helper exists. Types 0
     * and 1 each build and init a new helper, replacing any earlier one, while other values only
     * set channelType. An empty collection changes nothing.
     */
    public SDKFunctionHelper initHelper(Collection<Integer> channelTypeSet) {
        for (int channelType : channelTypeSet) {
            this.channelType = channelType;
            if (channelType == 0) {
                facebookHelper = new FacebookHelper(activity).init();
            } else if (channelType == 1) {
                facebookHelper = new FacebookHelper(activity).init();
            }
        }
        return this;
    }

    /**
     * Only the application id is taken from the bean here; the login result arrives later through
     * callBack.
     */
    public void doLogin(Activity activity, ParametersBean parametersBean, LoginCallBack callBack) {
        if (channelType == 1) {
            facebookHelper.doLogin(activity, parametersBean.getApplicationId(), callBack);
        }
    }

    public void doShare(Activity activity, ParametersBean parametersBean, Bitmap bitmap, ShareCallBack callBack) {
        if (channelType == 1) {
            facebookHelper.doSharePhoto(activity, parametersBean.getApplicationId(), bitmap, callBack);
        }
    }

    public void doParise(Activity activity, ParametersBean parametersBean, String likePageId, LikeCallBack callBack) {
        if (channelType == 1) {
            facebookHelper.doLikePage(activity, parametersBean.getApplicationId(), likePageId, callBack);
        }
    }

    public void doInvites(Activity activity, ParametersBean parametersBean, InvitesCallBack callBack) {
        if (channelType == 1) {
            facebookHelper.doInviteFriends(activity, parametersBean.getApplicationId(), parametersBean.getAppLinkUrl(), parametersBean.getPreviewImageUrl(), callBack);
        }
    }

    /**
     * The host activity must call this from its own onActivityResult, because the login and invite
     * callbacks registered in FacebookHelper are delivered through it.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (channelType == 1) {
            facebookHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onPause() {
        if (channelType == 1) {
            facebookHelper.onPause();
        }
    }

    public void onResume() {
        if (channelType == 1) {
            facebookHelper.onResume();
        }
    }

    public int getChannelType() {
        return channelType;
    }

    /**
     * Changes routing; a helper is created only when type 1 has none yet (the one-argument constructor).
     */
    public SDKFunctionHelper setChannelType(int channelType) {
        this.channelType = channelType;
        if (channelType == 1 && facebookHelper == null) {
            facebookHelper = new FacebookHelper(activity).init();
        }
        return this;
    }
}
