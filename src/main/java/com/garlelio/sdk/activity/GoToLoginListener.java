/*
 * Leaves the register screen for the login screen that matches the SDK's orientation value, then
 * closes the register screen.
 */
package com.garlelio.sdk.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.garlelio.sdk.api.TorveRiaSDK;

//点击去登录的按钮
final class GoToLoginListener implements OnClickListener{

	
final CGRegisterActivity activity;


GoToLoginListener(CGRegisterActivity activity) {
	this.activity = activity;
}


    public final void onClick(View v) {
   	 
   	// Any value other than 0 takes the portrait branch, so only 0 opens the landscape activity.
   	if(TorveRiaSDK.getInstance().getDrection()==0){//若横屏
    	 Intent intent = new Intent(activity, CGLoginActivity.class);
	   
			activity.startActivity(intent);
   	 }else{//若竖屏
    	 Intent intent = new Intent(activity, CGLoginPortraitActivity.class);
  	   
 			activity.startActivity(intent);
   	 }
   
   	// Finishing after the start removes the register screen, so back does not return to it.
   	activity.finish();
    }
    
}
