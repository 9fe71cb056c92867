/*
 * Cancel button of the pay web quit dialog. Clicking it runs no code, so the game and the page
 * stay as they are.
 */
package com.garlelio.sdk.activity;

import android.view.View;
import android.view.View.OnClickListener;

final class QuitGameCancelListener implements OnClickListener{

 
	final PayWebHandler parent;
	QuitGameCancelListener(PayWebHandler handler)
	{
		parent = handler;
	}
  
    // 取消时不做处理
    public final void onClick(View v) {
      
    }
}
