/*
 * Switches the question list to the tapped problem type: it marks the type in its adapter, reloads
 * the fragment's question data, and gives the expandable list a fresh adapter.
 */
package com.garlelio.sdk.fragement;

import android.view.View;
import android.widget.AdapterView;

import com.garlelio.sdk.adapter.CustomerExlistviewAdapter;

/**
 * 选中一个问题类型：高亮该类型，并换上它的问题与答案，全部收起。
 */
final class ProblemItemClickListener implements AdapterView.OnItemClickListener {

	final CGCustomerCommonFragement fragment;

	ProblemItemClickListener(CGCustomerCommonFragement fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		fragment.problemAdapter.setSelectedPos(position);
		// This must run before the adapter is built, because the adapter takes group and
		// questionAnswers as they stand after this call.
		fragment.loadQuestions(position);
		fragment.expandableAdapter = new CustomerExlistviewAdapter(fragment.activity, fragment.group,
				fragment.questionAnswers);
		fragment.expandableList.setAdapter(fragment.expandableAdapter);
		// Reset so that GroupClickListener doesn't try to collapse a group index left over from
		// the previous type's list.
		fragment.selectedGroup = -1;
	}
}
