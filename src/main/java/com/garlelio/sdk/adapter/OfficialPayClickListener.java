/*
 * Forwards a pay-button click to the adapter's callback with the list position captured when the
 * listener was built, logging each click first.
 */
package com.garlelio.sdk.adapter;

import android.view.View;

import com.garlelio.sdk.util.LogUtil;

final class OfficialPayClickListener implements android.view.View.OnClickListener {

    final OffcialPayFragentAdapter adapter;

    private final int position;

    OfficialPayClickListener(OffcialPayFragentAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        LogUtil.d("OfficialPayPortraitActivity", "payBtn click ::::::: ");
        // There is no null check, so the adapter's callback must be set before any click arrives.
        adapter.callback.officialPay(position);
    }
}
