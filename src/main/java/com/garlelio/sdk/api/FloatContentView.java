/*
 * Builds the expanded toolbar panel that GameBarManager shows in its content window. Each initView
 * call clears the old children and inflates the toolbar layout. It pads the back area toward one
 * side by the direction code, assembles the item list, and hands it to a grid adapter whose width
 * grows with the item count. The list holds an account entry chosen from the visitor flag and the
 * user's account type and email, then a service entry, then one entry per handler button when init
 * config is present. Screen width and density are read once, at construction, from the context's
 * display metrics.
 */
package com.garlelio.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.garlelio.sdk.adapter.ToolBarAdapter;
import com.garlelio.sdk.bean.InitConfigBean;
import com.garlelio.sdk.bean.ToolBarBean;
import com.garlelio.sdk.util.CommonUtil;
import com.garlelio.sdk.util.ResourceUtil;
import com.garlelio.sdk.widget.CustomGridView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class FloatContentView extends LinearLayout {

    private GameBarManager gameBarManager;
    private View toolbarView;
    private LayoutInflater layoutInflater;
    private float screenWidth;
    /**
     * Display density scale; every pixel size in initView is a design value times density / 2.
     */
    private float density;
    public int mWidth;
    public int mHeight;
    private boolean touchEnable;

    public FloatContentView(Context context) {
        this(context, null);
    }

    public FloatContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.gameBarManager = TorveRiaSDK.getInstance().getGameBarManager();
        this.screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        this.density = context.getResources().getDisplayMetrics().density;
        this.layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Rebuilds the whole panel on each call. A direction of 1 puts the wide padding on the left
     * and any other value puts it on the right. GameBarManager.showContent passes 1 for a tap in
     * the left half of the screen and 2 otherwise.
     */
    public void initView(int drection) {
        // Clearing first keeps repeated calls from stacking a second toolbar inside this layout.
        removeAllViews();
        toolbarView = layoutInflater.inflate(ResourceUtil.getLayoutId(getContext(), "toolbar_window_right_view"), null);
        LinearLayout lyBack = (LinearLayout)toolbarView.findViewById(ResourceUtil.getId(getContext(), "ly_back"));
        if (drection == 1) {
            // At density 3.0 this gives 165 px on the left and 45 px on the right; the else branch
            // swaps the two.
            lyBack.setPadding((int) (110 * density / 2), 0, (int)(30 * density / 2), 0);
        } else {
            lyBack.setPadding((int) (30 * density / 2), 0, (int)(110 * density / 2), 0);
        }
        // Read right after inflation, before the view is attached or laid out.
        mWidth = toolbarView.getWidth();
        mHeight = toolbarView.getHeight();

        // This same list sets the grid width below and is handed to the adapter.
        List<ToolBarBean> beanList = new ArrayList();
        beanList.addAll(buildToolBarItems());

        CustomGridView gridView = (CustomGridView)toolbarView.findViewById(ResourceUtil.getId(getContext(), "pubgame_widget_gridview"));
        if (TorveRiaSDK.getInstance().getConfigManager().getInitConfigBean() != null) {
            // The column count is the handler-button count plus two, for the account and service
            // entries that buildToolBarItems always adds first; without init config, setNumColumns
            // is skipped.
            gridView.setNumColumns(TorveRiaSDK.getInstance().getConfigManager().getInitConfigBean().getHandlerBtns().size() + 2);
        }
        System.out.println("mScreenWidth ======> " + screenWidth);

        TorveRiaSDK.getInstance().getDrection();
        // Width is 100 * (density / 2) per item. For example, 4 items at density 3.0 give 100 *
        // 1.5 * 4 = 600 px.
        gridView.setLayoutParams(new LayoutParams((int)(100 * (density / 2) * beanList.size()), LayoutParams.MATCH_PARENT));
        gridView.setPadding(0, 0, 0, 0);
        // The context is cast to Activity, so this view must be created with an Activity context
        // or the cast throws.
        gridView.setAdapter(new ToolBarAdapter((Activity) getContext(), beanList, getContext()));

        addView(toolbarView);
    }

    /**
     * 初始化
     */
    private Collection<? extends ToolBarBean> buildToolBarItems() {
        // The order is fixed: one account entry (type code 0), one service entry (type code 1),
        // then handler buttons (type code 2) in config order. Icons for the first two are file
        // paths under the path CommonUtil.getSDPath returns.
        List<ToolBarBean> beanList = new ArrayList<ToolBarBean>();
        // Visitors get the setting icon with the bind-account label.
        if (this.gameBarManager.isVistor()) {
            beanList.add(new ToolBarBean(CommonUtil.getSDPath() + "/Box88/image/toolbar/setting_0.png", "", getContext().getString(ResourceUtil.getStringId(getContext(), "float_button_bind_account")), 0));
        } else {
            // Account type 0 or 1 with an empty email gets the setting icon with the user-center
            // label; any other logged-in user gets the person icon. getEmail() must not return
            // null here or equals throws.
            if ((TorveRiaSDK.getInstance().getUserManager().getUserInfo().getAccountType() == 1
                    || TorveRiaSDK.getInstance().getUserManager().getUserInfo().getAccountType() == 0) && TorveRiaSDK.getInstance().getUserManager().getUserInfo().getEmail().equals("")) {
                beanList.add(new ToolBarBean(CommonUtil.getSDPath() + "/Box88/image/toolbar/setting_0.png", "", getContext().getString(ResourceUtil.getStringId(getContext(), "float_button_user_center")), 0));
            } else {
                beanList.add(new ToolBarBean(CommonUtil.getSDPath() + "/Box88/image/toolbar/person_0.png", "", getContext().getString(ResourceUtil.getStringId(getContext(), "float_button_user_center")), 0));
            }
        }
        beanList.add(new ToolBarBean(CommonUtil.getSDPath() + "/Box88/image/toolbar/cus_0.png", "", getContext().getString(ResourceUtil.getStringId(getContext(), "float_button_service")), 1));
        if (TorveRiaSDK.getInstance().getConfigManager().getInitConfigBean() != null) {
            List<InitConfigBean.HandlerBtn> handlerBtns = TorveRiaSDK.getInstance().getConfigManager().getInitConfigBean().getHandlerBtns();
            for (int i = 0; i < handlerBtns.size(); i++) {
                // A showRedSpots value of 0 selects the red icon; any other value selects the
                // normal icon.
                if (handlerBtns.get(i).getShowRedSpots() == 0) {
                    beanList.add(new ToolBarBean("", handlerBtns.get(i).getBtnRedIcon(), handlerBtns.get(i).getBtnName(), 2, handlerBtns.get(i).getRotate(), handlerBtns.get(i).getBtnClientUrl(), handlerBtns.get(i).getBtnUrl()));
                } else {
                    beanList.add(new ToolBarBean("", handlerBtns.get(i).getBtnNormalIcon(), handlerBtns.get(i).getBtnName(), 2, handlerBtns.get(i).getRotate(), handlerBtns.get(i).getBtnClientUrl(), handlerBtns.get(i).getBtnUrl()));
                }
            }
        }
        return beanList;
    }

    public boolean isTouchEnable() {
        return touchEnable;
    }

    public void setTouchEnable(boolean touchEnable) {
        this.touchEnable = touchEnable;
    }
}
