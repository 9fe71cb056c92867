/*
 * Fragment that only inflates the cg_forget_acount_fragement layout inside a
 * CGForgetFragmentActivity host; onCreate and onViewCreated add nothing beyond the base behaviour.
 */
package com.garlelio.sdk.fragement;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garlelio.sdk.activity.CGForgetFragmentActivity;
import com.garlelio.sdk.util.ResourceUtil;

public class CGForgetAcountFragement extends Fragment {

	private CGForgetFragmentActivity activity;

	public CGForgetAcountFragement() {
	}

	@Override
	public void onAttach(Activity a) {
		super.onAttach(a);

		// Any other host activity throws ClassCastException; the stored activity is later used to
		// look up the layout id.
		this.activity = (CGForgetFragmentActivity) a;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(ResourceUtil.getLayoutId(this.activity,
				"cg_forget_acount_fragement"), container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

	}

}
