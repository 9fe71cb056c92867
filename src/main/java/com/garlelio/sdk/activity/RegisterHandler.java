/*
 * Handles register results for the register activity. What 0 is success, and arg1 picks what
 * follows: 0 finishes with a toast and reports login, 1 offers to bind an email, and any other
 * value shows the bind success dialog. What 1 is a failure shown as a toast. Any other code toasts
 * arg1 as a text id. Dialog buttons are listeners that hold this handler and reach the activity
 * through it.
 */
package com.garlelio.sdk.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.util.ResourceUtil;
import com.garlelio.sdk.widget.AlertDialog;

final class RegisterHandler extends Handler{
	
	
final CGRegisterActivity activity;


RegisterHandler(CGRegisterActivity activity) {
	this.activity = activity;
}


    public final void handleMessage(Message msg) {
        // Runs first, so every message code closes the progress dialog.
        activity.dismissMPdDialog();
        switch (msg.what) {
        case 0://成功的处理

            switch(msg.arg1){
            case 0://注册成功的处理
            	
            	// These three steps are the same ones RegisterCloseListener and
            	// RegisterConfirmListener take. So each success path that finishes the screen also
            	// gives the game the current user.
            	activity.finish();
				TorveRiaSDK.getInstance().getGameBarManager().show();
					TorveRiaSDK.gameCallbacks.onLogin(TorveRiaSDK.getInstance().getUserManager().getUserInfo());
				Toast.makeText(activity, ResourceUtil.getStringId(activity,
						"hint_register_success"), Toast.LENGTH_SHORT).show();
										
                break;
            case 1://注册成功，提示是否绑定邮箱
            	// Skipped while the activity is finishing, so no dialog opens over a closing
            	// activity. In that case this message reports no login.
            	if(!activity.isFinishing()){
            		// The text puts the user name between 【 and 】 inside two string parts. Yes
            		// binds through BindEmailYesListener; no closes through RegisterCloseListener.
            		new AlertDialog(activity)
            		.builder()
            		.setTitle(activity.getString(ResourceUtil.getStringId(activity,"hint_register_success")))
            		.setMsg(activity.getString(ResourceUtil.getStringId(activity,"details_register_success_is_email_1"))+"【"+TorveRiaSDK.getInstance()
            				.getUserManager().getUserInfo()
            				.getUserName()
            				 + "】"+activity.getString(ResourceUtil.getStringId(
            						activity, "details_register_success_is_email_2")))
					        .setPositiveButton(activity.getString(ResourceUtil.getStringId(activity,"alert_button_yes")),new BindEmailYesListener(this))
					        .setNegativeButton(activity.getString(ResourceUtil.getStringId(activity,"alert_button_no")),new RegisterCloseListener(this))
					        .show();
            	}
                break;
            // Any arg1 other than 0 and 1 comes here.
            default://绑定邮箱成功的处理       		
            	new AlertDialog(activity)
            		.builder()
            		.setTitle(activity.getString(ResourceUtil.getStringId(activity,"hint_bind_email_success")))
            		.setMsg(activity.getString(ResourceUtil.getStringId(activity,"hint_bind_email_success")))
					        .setNegativeButton(activity.getString(ResourceUtil.getStringId(activity,"alert_button_confirm")),new RegisterConfirmListener(this))
					        .show();
            	break;
            
            }
            break;
        case 1://失败的处理
        	// arg1 3 means the account already exists; any other arg1 gets the unknown-error text.
        	if(msg.arg1==3){
        		//账号已存在
        		Toast.makeText(activity, ResourceUtil.getStringId(activity, "error_101_acconut_already_exist"),Toast.LENGTH_SHORT ).show();
        	}else{
        		Toast.makeText(activity, ResourceUtil.getStringId(activity, "error_000_unknown_error"), Toast.LENGTH_SHORT).show();
        	}
        	break;
        
        default:
        	// arg1 must be a string resource id, because the int overload of makeText is used.
        	Toast.makeText(activity, msg.arg1, Toast.LENGTH_SHORT).show();
            break;
        }
        
    }
}
