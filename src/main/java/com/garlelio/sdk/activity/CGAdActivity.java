/*
 * Shows the pause-page ad in a full-screen WebView. onCreate requests portrait or landscape from
 * the SDK direction, and both directions use the same layout. If the SDK properties enable it, a
 * logo icon is added to the title. The configured pause URL is then loaded with the current user
 * id and app id appended. The close button and the summary text each get their own listener.
 */
package com.garlelio.sdk.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.util.LogUtil;
import com.garlelio.sdk.util.ResourceUtil;

import java.util.Properties;

//功能描述：暂停页投放广告界面
public class CGAdActivity extends Activity {
	private WebView webView;
	private TextView summaryText;
	private ImageButton closeButton;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		if (TorveRiaSDK.getInstance().getDrection() == 1) {
			if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				 this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
			this.setContentView(ResourceUtil.getLayoutId(this,
					"cg_sdk_pausepage"));
		} else if (TorveRiaSDK.getInstance().getDrection() == 0) {
			if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
	            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	        }
			this.setContentView(ResourceUtil.getLayoutId(this,
					"cg_sdk_pausepage"));
		}

	
		Properties plt = TorveRiaSDK.getInstance().getProperties();
		// parseBoolean is true only for "true" in any letter case, so a missing "logoopen"
		// property leaves the logo off.
		boolean logoopen = Boolean.parseBoolean(plt.getProperty("logoopen"));
		String logoicon = plt.getProperty("logoicon");
		LogUtil.d("getProperties", ""+logoopen);
		if (logoopen) {
			TextView title = (TextView) findViewById(ResourceUtil.getId(this, "txt_title"));
			// logoicon names a drawable resource, which is drawn to the left of the title text.
			title.setCompoundDrawablesWithIntrinsicBounds(ResourceUtil.getDrawableId(this, logoicon), 0, 0, 0);
		}
		webView = (WebView) this.findViewById(ResourceUtil.getId(this,
				"web_ad"));

		WebSettings webSettings = webView.getSettings();
		// The ad page runs with JavaScript enabled.
		webSettings.setJavaScriptEnabled(true);
		// 设置缓存。
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// With no ad info, nothing is loaded and the WebView stays empty.
		if (TorveRiaSDK.getInstance().getConfigManager().getAdInfo() != null) {
		
	        String pauseUrl = TorveRiaSDK.getInstance().getConfigManager().getAdInfo().getPauseUrl();
	        // The ids are joined with "&" when the URL already has a query and with "?" otherwise.
	        // So "pause?x=1" becomes "pause?x=1&userId=U&appId=A", while "pause" becomes
	        // "pause?userId=U&appId=A". The values are appended without encoding.
	        if (pauseUrl.contains("?")) {
	        	pauseUrl = pauseUrl + "&userId="
	        			+ TorveRiaSDK.getInstance().getUserManager().getUserInfo().getUserId()
	        			+ "&appId="
	        			+ TorveRiaSDK.getInstance().getUserManager().getUserInfo().getAppId();
	        }else {
	        	pauseUrl = pauseUrl + "?userId="
	        			+ TorveRiaSDK.getInstance().getUserManager().getUserInfo().getUserId()
	        			+ "&appId="
	        			+ TorveRiaSDK.getInstance().getUserManager().getUserInfo().getAppId();
	        }
	        webView.loadUrl(pauseUrl);
			
		}
		
		// Page navigation callbacks go to AdWebViewClient.
		webView.setWebViewClient(new AdWebViewClient(this));
		webView.setWebChromeClient(new WebChromeClient());
		closeButton = (ImageButton) this.findViewById(ResourceUtil.getId(this,
				"imgbtn_close"));
		closeButton.setOnClickListener(new AdCloseListener(this));
		summaryText = (TextView)this.findViewById(ResourceUtil.getId(this,
				"txt_summary"));
		summaryText.setOnClickListener(new AdExitListener(this));
	}
	
}
