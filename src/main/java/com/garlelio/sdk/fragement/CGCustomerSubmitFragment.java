/*
 * Shows the customer-service question form: it inflates its own layout and passes that layout's
 * "cg_cs_webview" to CGCustomerMyQuestionFragent.loadPage with the submit path.
 */
package com.garlelio.sdk.fragement;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.garlelio.sdk.util.ResourceUtil;

/**
 * 提交问题：平台客服网页上的提问表单。
 */
public class CGCustomerSubmitFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "cg_fragment_submit_landscape"),
				container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Runs here because the WebView exists only after onCreateView has inflated the layout.
		CGCustomerMyQuestionFragent.loadPage(
				(WebView) view.findViewById(ResourceUtil.getId(getActivity(), "cg_cs_webview")),
				"client/customer/submitQuestion");
	}
}
