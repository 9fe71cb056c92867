/*
 * Lists the Play products from the config manager's GooglePlayBean, and when the adapter reports a
 * tap, starts the pre-charge for that product through OrderManager. The adapter is built on the
 * same products list, so the index it reports points into that list.
 */
package com.garlelio.sdk.fragement;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.garlelio.sdk.activity.SuperFragmentActivity;
import com.garlelio.sdk.adapter.OffcialPayFragentAdapter;
import com.garlelio.sdk.api.OrderManager;
import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.bean.GooglePlayBean;
import com.garlelio.sdk.bean.OfficialPayBean;
import com.garlelio.sdk.bean.UserInfoBean;
import com.garlelio.sdk.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Google Play 官方支付页面：列出商品，点击后预下单并启动购买，结果回到宿主的onFinished（宿主把onActivityResult交给IabHelper）
 */
public class CGOfficialPayFragement extends Fragment implements OffcialPayFragentAdapter.OfficialPayCallback {

    private List<OfficialPayBean> products = new ArrayList<OfficialPayBean>();

    public CGOfficialPayFragement() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "cg_official_pay_fragement"), container, false);
        // Cleared first because onCreateView can run again on the same instance, and re-adding
        // would duplicate rows; with no GooglePlayBean the list stays empty.
        products.clear();
        GooglePlayBean googleBean = TorveRiaSDK.getInstance().getConfigManager().getGoogleBean();
        if (googleBean != null) {
            products.addAll(googleBean.getItems());
        }
        OffcialPayFragentAdapter adapter = new OffcialPayFragentAdapter(getActivity(), products);
        adapter.setOfficialCallback(this);
        ((ListView) view.findViewById(ResourceUtil.getId(getActivity(), "official_pay_list"))).setAdapter(adapter);
        return view;
    }

    @Override
    public void officialPay(int i) {
        // The host must be a SuperFragmentActivity, both for this cast and for showMPdDialog.
        SuperFragmentActivity activity = (SuperFragmentActivity) getActivity();
        OrderManager orderManager = TorveRiaSDK.getInstance().getOrderManager();
        if (!orderManager.isBillingAvailable()) {
            Toast.makeText(activity, ResourceUtil.getStringId(activity, "please_install_google_play"), Toast.LENGTH_SHORT).show();
            return;
        }
        UserInfoBean user = TorveRiaSDK.getInstance().getUserManager().getUserInfo();
        // Returns without any toast or dialog when no game callbacks are registered or getUserInfo
        // returns null.
        if (TorveRiaSDK.gameCallbacks == null || user == null) {
            return;
        }
        activity.showMPdDialog();
        // Role info is fetched from the game callbacks at tap time, and the progress dialog is
        // already showing when the request starts.
        orderManager.preOfficialPay(user.getUserId(), products.get(i).getProductId(), TorveRiaSDK.gameCallbacks.onRoleInfo(), activity);
    }
}
