/*
 * Intercepts every URL in the pay web view and acts on the URL's last path segment. Named pages
 * close the page, stay put, or open account management; any other URL is loaded in the same view.
 */
package com.garlelio.sdk.activity;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.util.LogUtil;

final class PayWebViewClient extends WebViewClient {
 
final CGPayWebActivity activity;
PayWebViewClient(CGPayWebActivity activity)
{
 this.activity = activity;
}
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
    	LogUtil.d(CGPayWebActivity.TAG,"url ::::::: " + url);
    	//按页面文件名处理关闭、绑定账号等跳转
    	String  parts[] = url.split("/");
    	// For example, a/b/pocket_back.jsp gives pocket_back.jsp. split drops trailing empty
    	// parts, so a/b/ gives b. A query string stays attached, so x/pocket_back.jsp?a=1 matches
    	// no name.
    	String filename = parts[parts.length-1]; 
    	if(filename.equals("pocket_back.jsp")){
    		 activity.activity.finish();
    		 TorveRiaSDK.getInstance().getGameBarManager().show();
    	 }else if(filename.equals("pocket_goPay.jsp")){
    		 //不做处理
    	 }else if(filename.equals("pocket_bindAccount.jsp")){
    		 activity.startActivity(new Intent(activity.activity,CGAccountManageActivity.class));
    		 activity.activity.finish();
    	 }else{
    	        view.loadUrl(url);
    	 }
        // Returning true keeps the WebView from loading the URL itself; only the else branch loads
        // it.
        return true;
    }
    
}
