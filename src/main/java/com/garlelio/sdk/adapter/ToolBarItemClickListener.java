/*
 * Handles a tap on a toolbar row according to the entry's flag: 0 opens account management, 1
 * opens customer service, and any other value clears the tapped button's red spot, updates the
 * floating bar's hint state and then opens the entry's link. A link of "0" opens the in-app web
 * page; any other link is tried as an external VIEW intent and falls back to the web page when no
 * activity can handle it. Entries are read from the adapter's list at click time using the
 * captured position.
 */
package com.garlelio.sdk.adapter;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import com.garlelio.sdk.activity.CGAccountManageActivity;
import com.garlelio.sdk.activity.CGIntentWebActivity;
import com.garlelio.sdk.activity.UserCustomerActivity;
import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.bean.InitConfigBean;
import com.garlelio.sdk.bean.UserInfoBean;

import java.util.List;

final class ToolBarItemClickListener
        implements android.view.View.OnClickListener {

    final ToolBarAdapter adapter;

    /**
     * Its displayed name is what identifies the tapped button among the configured handler
     * buttons.
     */
    private final ToolBarAdapter.ToolBarViewHolder holder;
    private final int position;

    ToolBarItemClickListener(
            ToolBarAdapter adapter, int position,
            ToolBarAdapter.ToolBarViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        // The position must still be valid in the adapter's list when the click arrives.
        if (adapter.toolBars.get(position).getFlag() == 0) {
            Intent intent = new Intent(adapter.mContext,
                    CGAccountManageActivity.class);
            adapter.mContext.startActivity(intent);
        } else if (adapter.toolBars.get(position).getFlag() == 1) {
            Intent intent = new Intent(adapter.mContext, UserCustomerActivity.class);
            adapter.mContext.startActivity(intent);
        } else {
            // The tapped button, matched by its displayed name against each button name, gets
            // showRedSpots set to 1. hasRedSpots becomes true if any other button still has
            // showRedSpots 0.
            boolean hasRedSpots = false;
            List<InitConfigBean.HandlerBtn> handlerBtns = TorveRiaSDK.getInstance()
                    .getConfigManager().getInitConfigBean().getHandlerBtns();
            // Worked case: buttons A, B, C with red-spot values 0, 1, 0 and A tapped gives A set
            // to 1, B skipped, C still 0, so hasRedSpots is true.
            for (int i = 0; i < handlerBtns.size(); i++) {
                String btnName = handlerBtns.get(i).getBtnName();
                if (holder.nameTextView.getText().equals(btnName)) {
                    TorveRiaSDK.getInstance().getConfigManager().getInitConfigBean().getHandlerBtns().get(i)
                            .setShowRedSpots(1);
                } else {
                    if (handlerBtns.get(i).getShowRedSpots() == 0) {
                        hasRedSpots = true;
                    }
                }
            }
            // The floating content flag follows hasRedSpots directly.
            TorveRiaSDK.getInstance().getGameBarManager().setmIsFloatContent(hasRedSpots);
            UserInfoBean userInfo = TorveRiaSDK.getInstance()
                    .getUserManager().getUserInfo();
            // Account types 1 and 0 without a bound e-mail keep the update hint on
            if ((userInfo.getAccountType() == 1
                    || userInfo.getAccountType() == 0) && (userInfo.getEmail() == null || userInfo.getEmail().length() == 0)) {
                TorveRiaSDK.getInstance().getGameBarManager().setUpdate(true);
            } else if (hasRedSpots){
                // Otherwise the hint stays on only while another button still shows a red spot.
                TorveRiaSDK.getInstance().getGameBarManager().setUpdate(true);
            } else {
                // Only when neither condition holds is the hint turned off.
                TorveRiaSDK.getInstance().getGameBarManager().setUpdate(false);
            }

            // A link of exactly "0" means there is no external target, so the in-app web page
            // opens instead.
            if (adapter.toolBars.get(position).getBtnClientUrl().equals("0")) {
                String intentUrl = adapter.toolBars.get(position).getIntentUrl();
                int landscape = adapter.toolBars.get(position).getRotate();
                // The web page receives the intent URL, the display name and the rotate value
                // under the keys intentUrl, name and landscape.
                Intent intent = new Intent(adapter.mContext, CGIntentWebActivity.class);
                intent.putExtra("intentUrl", intentUrl);
                intent.putExtra("name", adapter.toolBars.get(position).getName());
                intent.putExtra("landscape", landscape);
                adapter.mContext.startActivity(intent);
                return;
            }

            // Any other link is parsed as a URI and offered as ACTION_VIEW.
            Uri uri = Uri.parse(adapter.toolBars.get(position).getBtnClientUrl());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            PackageManager pm = adapter.mContext.getPackageManager();
            // Querying first means an intent that no installed activity resolves is never started,
            // which would throw ActivityNotFoundException.
            List<ResolveInfo> resInfo = pm.queryIntentActivities(intent, 0);
            boolean isIntent = (resInfo.size() > 0);
            if (isIntent) {
                adapter.mContext.startActivity(intent);
                return;
            }
            // With no handler found, the same web-page launch as in the "0" case is used.
            String intentUrl = adapter.toolBars.get(position).getIntentUrl();
            int landscape = adapter.toolBars.get(position).getRotate();
            Intent intentWeb = new Intent(adapter.mContext, CGIntentWebActivity.class);
            intentWeb.putExtra("intentUrl", intentUrl);
            intentWeb.putExtra("name", adapter.toolBars.get(position).getName());
            intentWeb.putExtra("landscape", landscape);
            adapter.mContext.startActivity(intentWeb);
            return;
        }
    }
}
