/*
 * Shows the available e-wallets as an image grid. On a tap it either hands off to CGPayWebActivity
 * or swaps the grid for a serial and PIN form in place. The wallet list is loaded in onAttach,
 * turned into grid channels in onCreateView in the same order, and indexed by grid position in
 * onItemClick, so all three must keep one order. A tap also stores channel and cardType, which
 * onClick later sends with the typed serial and PIN through OrderManager.cardPay.
 */
package com.garlelio.sdk.fragement;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.garlelio.sdk.activity.CGPayWebActivity;
import com.garlelio.sdk.activity.SuperFragmentActivity;
import com.garlelio.sdk.adapter.ChannelAdapter;
import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.bean.PaymentChannelBean;
import com.garlelio.sdk.bean.UserInfoBean;
import com.garlelio.sdk.bean.WalletBean;
import com.garlelio.sdk.bean.param.PayParamBean;
import com.garlelio.sdk.util.CommonUtil;
import com.garlelio.sdk.util.NetWorkUtil;
import com.garlelio.sdk.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 电子钱包支付页面：showMethod 0 打开网页支付，其他显示原生表单（2 不要序列号）
 */
public class CGWalletPayFragement extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener {

    private SuperFragmentActivity activity;
    /**
     * The host seen as FragmentCallBack; it is told the chosen show method before the form is
     * shown.
     */
    private CGCardPayFragement.FragmentCallBack callBack;
    /**
     * The game's pay parameters from the "gameBean" argument, or null when the fragment has no
     * arguments; passed unchanged to the web pay screen.
     */
    private PayParamBean payParam;
    private List<WalletBean.Wallet> wallets = new ArrayList<WalletBean.Wallet>();
    private GridView gridView;
    private RelativeLayout channelApiLayout;
    private RelativeLayout serialLayout;
    private ImageView channelImage;
    private EditText serialEdit;
    private EditText pinEdit;
    private ChannelAdapter channelAdapter;
    /**
     * channel and cardType are set by the last grid tap and read by onClick; both are 0 if the
     * form is submitted before any tap.
     */
    private int channel;
    private int cardType;

    public CGWalletPayFragement() {
    }

    /** 宿主为CGPayCenterFragmentActivity或CGPlatformPayFragmentActivity，两者都实现FragmentCallBack */
    @Override
    public void onAttach(Activity a) {
        super.onAttach(a);
        activity = (SuperFragmentActivity) a;
        callBack = (CGCardPayFragement.FragmentCallBack) a;
        payParam = getArguments() == null ? null : (PayParamBean) getArguments().getSerializable("gameBean");
        // Takes the product map's entry under key 3 as a WalletBean; a missing entry leaves the
        // wallet list empty and the grid blank.
        WalletBean walletBean = (WalletBean) TorveRiaSDK.getInstance().getConfigManager().getProductMaps().get(3);
        wallets.clear();
        if (walletBean != null) {
            wallets.addAll(walletBean.getWalletList());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceUtil.getLayoutId(activity, "cg_wallet_pay_fragement"), container, false);
        gridView = (GridView) view.findViewById(ResourceUtil.getId(activity, "cg_wallet_list"));
        gridView.setOnItemClickListener(this);
        channelApiLayout = (RelativeLayout) view.findViewById(ResourceUtil.getId(activity, "cg_channelapi_pay_wallet"));
        serialLayout = (RelativeLayout) view.findViewById(ResourceUtil.getId(activity, "ll_serial_wallet"));
        channelImage = (ImageView) view.findViewById(ResourceUtil.getId(activity, "ch_channel_png_wallet"));
        serialEdit = (EditText) view.findViewById(ResourceUtil.getId(activity, "cg_serial_et_wallet"));
        pinEdit = (EditText) view.findViewById(ResourceUtil.getId(activity, "cg_pin_et_wallet"));
        view.findViewById(ResourceUtil.getId(activity, "cg_submit_btn_wallet")).setOnClickListener(this);

        String payImageUrl = TorveRiaSDK.getInstance().getConfigManager().getConfigBean().getPayImageUrl();
        List<PaymentChannelBean> channels = new ArrayList<PaymentChannelBean>();
        for (WalletBean.Wallet wallet : wallets) {
            // Each wallet gets a local path under the SD card's Box88 folder and a remote URL
            // under the config's pay image base, both named by wallet code; for example, code "12"
            // ends in "wallet/12.png".
            channels.add(new PaymentChannelBean(CommonUtil.getSDPath() + "/Box88/image/wallet/" + wallet.getWalletCode() + ".png",
                    payImageUrl + "wallet/" + wallet.getWalletCode() + ".png", wallet.getWalletName()));
        }
        channelAdapter = new ChannelAdapter(activity, channels);
        gridView.setAdapter(channelAdapter);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a fragment destroyed before onCreateView ever ran.
        if (channelAdapter != null) {
            channelAdapter.destroy();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        WalletBean.Wallet wallet = wallets.get(position);
        // The wallet code doubles as the numeric card type, so a non-numeric code throws
        // NumberFormatException here.
        cardType = Integer.parseInt(wallet.getWalletCode());
        channel = wallet.getChannel();
        int method = wallet.getShowMethod();
        // Show method 0 opens the web payment with the channel, card type and game bean, and then
        // finishes the host activity.
        if (method == 0) {
            Intent intent = new Intent(activity, CGPayWebActivity.class);
            intent.putExtra("mChannel", channel);
            intent.putExtra("mCardType", cardType);
            Bundle bundle = new Bundle();
            bundle.putSerializable("gameBean", payParam);
            intent.putExtras(bundle);
            activity.startActivity(intent);
            activity.finish();
        } else {
            callBack.callbackFun(method, gridView, channelApiLayout);
            gridView.setVisibility(View.GONE);
            channelApiLayout.setVisibility(View.VISIBLE);
            // Method 2 hides the serial row, which also limits onClick's check to the PIN; method
            // 1 shows both fields.
            serialLayout.setVisibility(method == 2 ? View.GONE : View.VISIBLE);
            // Both fields are cleared so values typed for a previously chosen wallet are not
            // submitted for this one.
            pinEdit.setText("");
            serialEdit.setText("");
            // the grid cell already shows the wallet's image
            channelImage.setImageDrawable(((ImageView) view.findViewById(ResourceUtil.getId(activity, "cg_grid_image"))).getDrawable());
        }
    }

    /** 原生表单提交，与点卡相同走cardCharge下单 */
    @Override
    public void onClick(View v) {
        String serial = serialEdit.getText().toString().trim();
        String pin = pinEdit.getText().toString().trim();
        // The serial is required only while its row is visible: with method 2, an empty serial and
        // PIN "123" pass, but an empty PIN always fails.
        if ((serialLayout.getVisibility() != View.GONE && serial.equals("")) || pin.equals("")) {
            Toast.makeText(activity, ResourceUtil.getStringId(activity, "error_205_card_serial_pin_error"), Toast.LENGTH_SHORT).show();
            return;
        }
        if (!NetWorkUtil.isNetworkConnect(activity)) {
            Toast.makeText(activity, ResourceUtil.getStringId(activity, "error_net_not_connected"), Toast.LENGTH_SHORT).show();
            return;
        }
        UserInfoBean user = TorveRiaSDK.getInstance().getUserManager().getUserInfo();
        if (TorveRiaSDK.gameCallbacks == null || user == null) {
            return;
        }
        activity.showMPdDialog();
        // Uses the card-charge call with the stored channel and cardType; the serial is sent as
        // typed, which is empty under method 2, and the last argument is always "".
        TorveRiaSDK.getInstance().getOrderManager().cardPay(user.getUserId(), TorveRiaSDK.gameCallbacks.onRoleInfo(), serial, pin, channel, cardType, "");
    }
}
