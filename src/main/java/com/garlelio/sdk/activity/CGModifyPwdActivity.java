/*
 * Lets the logged-in user change their password. onCreate picks a portrait or landscape layout
 * from the SDK direction setting, wires up the three password fields and the buttons, hides the
 * game bar and registers the activity as the SDK listener. Request results then arrive in
 * onFinished or onFault. Both callbacks only turn a result into a message code for mHandler: 0 for
 * a saved change, 1 for a server code other than 200 and 2 for a failure. On success, the new
 * password is written to the in-memory user info and to the local database before the message is
 * sent.
 */
package com.garlelio.sdk.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.api.callback.IDispatcherCallback;
import com.garlelio.sdk.bean.GameBean;
import com.garlelio.sdk.bean.UserInfoBean;
import com.garlelio.sdk.util.DateUtil;
import com.garlelio.sdk.util.LogUtil;
import com.garlelio.sdk.util.ResourceUtil;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 *
 * 修改密码的Activity
 */

public class CGModifyPwdActivity extends SuperActivity implements IDispatcherCallback {
    private static final String TAG = CGModifyPwdActivity.class.getName();
    private ImageView backButton;
    private ImageView closeButton;
    private Button submitButton;

    private UserInfoBean userInfo;
    private GameBean gameBean;
    EditText pwd1Edit;
    EditText pwd2Edit;
    EditText oldPwdEdit;
    int userId;

    /**
     * Receives the result codes 0 (saved), 1 (rejected by the server) and 2 (failure, with the
     * status value in arg1).
     */
    Handler mHandler = new ModifyPwdResultHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so these calls come ahead of
        // the layout choice.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Direction 1 selects the portrait layout and forces portrait when the device is in
        // landscape. Direction 0 does the opposite with the landscape layout.
        if (TorveRiaSDK.getInstance().getDrection() == 1) { //竖屏
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 设置竖屏显示
            }
            setContentView(ResourceUtil.getLayoutId(this, "cg_modifypwd_activity_portrait"));
        } else if (TorveRiaSDK.getInstance().getDrection() == 0) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
            setContentView(ResourceUtil.getLayoutId(this, "cg_modifypwd_activity"));
        }


        TextView title = (TextView) findViewById(ResourceUtil.getId(this, "cg_tv_title"));
        title.setText(this.getString(ResourceUtil.getStringId(this, "ui_change_password_title")));

        backButton = (ImageView) findViewById(ResourceUtil.getId(this, "cg_back_acount_head"));
        backButton.setOnClickListener(new AccountManageClickListener(this));

        closeButton = (ImageView) findViewById(ResourceUtil.getId(this, "cg_close_btn"));
        closeButton.setOnClickListener(new ModifyPwdCloseClickListener(this));


        oldPwdEdit = (EditText) findViewById(ResourceUtil.getId(CGModifyPwdActivity.this, "regist_name"));
        pwd1Edit = (EditText) findViewById(ResourceUtil.getId(CGModifyPwdActivity.this, "regist_pwd1"));
        pwd2Edit = (EditText) findViewById(ResourceUtil.getId(CGModifyPwdActivity.this, "regist_pwd2"));

        oldPwdEdit.setTypeface(Typeface.DEFAULT);
        pwd1Edit.setTypeface(Typeface.DEFAULT);
        pwd2Edit.setTypeface(Typeface.DEFAULT);

        submitButton = (Button) findViewById(ResourceUtil.getId(this, "cg_acount_btn"));
        submitButton.setOnClickListener(new ModifyPwdSubmitClickListener(this));

        // Captured once at creation. onFinished copies the user's id, name, user type, account
        // type and email from this snapshot into the saved record.
        userInfo = TorveRiaSDK.getInstance().getUserManager().getUserInfo();
        gameBean = TorveRiaSDK.getInstance().getGameBean();
        TorveRiaSDK.getInstance().getGameBarManager().dismiss();
        // Registration comes after the views are found because onFinished reads pwd1Edit when a
        // reply arrives.
        TorveRiaSDK.addSDKListener(this);


    }

    @Override
    public void onFinished(int requestType, String content) {
        try {
            JSONObject jsonObj = new JSONObject(content);
            LogUtil.d(TAG, "jsonObj ::::::: " + jsonObj);

            int code = jsonObj.getInt("code");

            if (code == 200) {
                Date date = new Date();
                String clientDate = DateUtil.getTimeStringFormat(date, "yyyy-MM-dd HH:mm:ss");
                UserInfoBean userBean = new UserInfoBean();
                userBean.setAppId(gameBean.getAppId());
                userBean.setUserId(userInfo.getUserId());
                userBean.setUserName(userInfo.getUserName());
                // The new password is read again from pwd1Edit and trimmed, so the stored value is
                // whatever the field holds when the response arrives.
                userBean.setUserPassword(pwd1Edit.getText().toString().trim());
                userBean.setUserType(userInfo.getUserType());
                userBean.setAccountType(userInfo.getAccountType());
                userBean.setEmail(userInfo.getEmail());
                userBean.setClientDate(clientDate);
                // The live user info is updated as well as the database row, so later code that
                // calls getUserInfo() sees the new password without a reload.
                TorveRiaSDK.getInstance().getUserManager().getUserInfo().setUserPassword(pwd1Edit.getText().toString().trim());
                TorveRiaSDK.getInstance().getDbManager().insertOrUpdate(userBean, true);
                mHandler.sendEmptyMessage(0);
            } else {
                mHandler.sendEmptyMessage(1);
            }
        } catch (JSONException e) {
            // A body that is not JSON, or that lacks an integer "code", is reported as a failure
            // with the "network not connected" string id as the status.
            onFault(requestType, ResourceUtil.getStringId(this, "error_net_not_connected"));
        }

    }

    @Override
    public void onFault(int type, int status) {
        // Only the status is forwarded; the request type is dropped.
        Message m = new Message();
        m.what = 2;
        m.arg1 = status;
        mHandler.sendMessage(m);
    }

}
