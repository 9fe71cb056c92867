/*
 * Opens the account management screen from the order history screen and finishes the history
 * screen, so going back does not land on the history again.
 */
package com.garlelio.sdk.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

//打开账号管理页面
final class OpenAccountManageListener implements OnClickListener{

	
final CGOrderHistoryActivity activity;


OpenAccountManageListener(CGOrderHistoryActivity activity) {
	this.activity = activity;
}


    public final void onClick(View v) {
         Intent intent=new Intent(activity, CGAccountManageActivity.class);
         activity.startActivity(intent);
         activity.finish();
     
    }
}
