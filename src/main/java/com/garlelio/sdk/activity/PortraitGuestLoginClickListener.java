/*
 * Signs in as a guest from the portrait screen. If the local database holds a stored guest
 * account, the first one is reused; otherwise a new guest is registered with a random password.
 * Either request goes through the SDK user manager while the progress dialog is showing.
 */
package com.garlelio.sdk.activity;

import android.view.View;
import android.widget.Toast;

import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.bean.UserInfoBean;
import com.garlelio.sdk.util.CryptogramUtil;
import com.garlelio.sdk.util.NetWorkUtil;
import com.garlelio.sdk.util.RSACoder;
import com.garlelio.sdk.util.RandomUtil;
import com.garlelio.sdk.util.ResourceUtil;
import com.garlelio.sdk.util.StringUtil;

import java.util.List;

final class PortraitGuestLoginClickListener implements View.OnClickListener {

    final CGLoginPortraitActivity activity;

    PortraitGuestLoginClickListener(CGLoginPortraitActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (!NetWorkUtil.isNetworkConnect(activity)) {
            Toast.makeText(activity, ResourceUtil.getStringId(activity, "net_error"), Toast.LENGTH_SHORT)
                    .show();
        } else {
            activity.showMPdDialog();
            List<UserInfoBean> listGuest = activity.dbHelper.queryGuest();
            if (listGuest.size() != 0) {
                // Stored passwords are kept encoded. The decoded plain form goes into mPassword,
                // and only its SHA digest is sent.
                activity.mPassword = RSACoder.decode(listGuest.get(0).getUserPassword());
                TorveRiaSDK.getInstance().getUserManager().login(listGuest.get(0).getUserName(),
                        CryptogramUtil.encryptSHA(activity.mPassword), 0);
            } else {
                // For a new guest, register is called with type 2 and an empty user name, and the
                // password is lowercased before hashing.
                activity.mPassword = RandomUtil.genRandomNum(8);
                TorveRiaSDK.getInstance()
                        .getUserManager()
                        .register(2, "", CryptogramUtil.encryptSHA(StringUtil.toLowerCase(activity.mPassword)),
                                0, "", "", null);
            }
        }
    }
}
