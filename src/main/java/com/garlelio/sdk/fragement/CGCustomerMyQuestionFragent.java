/*
 * Shows the customer-service "my questions" page in a WebView through the static loadPage helper,
 * which CGCustomerSubmitFragment also calls with its own path.
 */
package com.garlelio.sdk.fragement;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.bean.UserInfoBean;
import com.garlelio.sdk.util.ResourceUtil;

/**
 * 我的问题：平台客服网页，列出当前用户提交过的问题及回复。
 */
public class CGCustomerMyQuestionFragent extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "cg_fragment_private_landscape"),
				container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		loadPage((WebView) view.findViewById(ResourceUtil.getId(getActivity(), "cg_cs_webview")),
				"client/customer/myQuestion");
	}

	/**
	 * 在页内打开平台的客服网页 path，带上当前用户的 userId 和 appId。
	 */
	static void loadPage(WebView webView, String path) {
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// an outside browser.
		webView.setWebViewClient(new WebViewClient());
		UserInfoBean user = TorveRiaSDK.getInstance().getUserManager().getUserInfo();
		// The base URL from the game bean is joined to path with no separator, and userId and
		// appId follow as the query, so the base must end with "/" for a path like
		// "client/customer/myQuestion".
		webView.loadUrl(TorveRiaSDK.getInstance().getGameBean().getUrl() + path
				+ "?userId=" + user.getUserId() + "&appId=" + user.getAppId());
	}
}
