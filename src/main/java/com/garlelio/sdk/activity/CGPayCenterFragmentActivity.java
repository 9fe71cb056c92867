/*
 * Payment method selector. onCreate copies the configured payment channels. When none are known,
 * it shows a progress dialog and asks the config manager to load them; otherwise it builds the
 * channel list at once through initView. Picking a row marks it in SelectPayAdapter and swaps the
 * matching payment fragment into the centre layout. Server replies come back through onFinished
 * and onFault as message codes for mHandler. In-app billing results go to the order manager's
 * IabHelper before default handling.
 */
package com.garlelio.sdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlelio.sdk.adapter.SelectPayAdapter;
import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.api.callback.IDispatcherCallback;
import com.garlelio.sdk.bean.PaymentBean;
import com.garlelio.sdk.bean.UserInfoBean;
import com.garlelio.sdk.bean.param.PayParamBean;
import com.garlelio.sdk.fragement.CGCardPayFragement;
import com.garlelio.sdk.fragement.CGOfficialPayFragement;
import com.garlelio.sdk.fragement.CGWalletPayFragement;
import com.garlelio.sdk.util.LogUtil;
import com.garlelio.sdk.util.ResourceUtil;
import com.garlelio.sdk.util.iab.IabHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 付费显示的Selector，根据服务端返回的付费方式显示付费
 */

public class CGPayCenterFragmentActivity extends SuperFragmentActivity implements AdapterView.OnItemClickListener, IDispatcherCallback, CGCardPayFragement.FragmentCallBack {
    public static final String TAG = CGPayCenterFragmentActivity.class.getName();

    PayParamBean payParam;

    private SelectPayAdapter payAdapter;
    RelativeLayout contentLayout;
    GridView gridView;
    int showMethod;
    TextView methodText;
    TextView returnText;
    /**
     * Copy of the config manager's channels, taken in onCreate. showPayFragment looks up the
     * payment type by position in this list.
     */
    List<PaymentBean> channels = new ArrayList<PaymentBean>();
    /**
     * Message codes: 0 payment confirmed; 1 server code other than 200, in arg1; 2 failure, with
     * the request type in arg1 and the status in arg2; 3 config reply (request type 12).
     */
    Handler mHandler = new PayCenterHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(ResourceUtil.getLayoutId(this, "cg_pay_fragement_activity"));
        methodText = (TextView) findViewById(ResourceUtil.getId(this, "cg_tv_title"));
        returnText = (TextView) findViewById(ResourceUtil.getId(this, "cg_tv1"));

        TorveRiaSDK.getInstance().getGameBarManager().dismiss();
        channels.clear();
        channels.addAll(TorveRiaSDK.getInstance().getConfigManager().getChannels());
        // An empty list means the configuration has not been loaded yet, so the view is not built
        // now.
        if (channels.size() == 0) {
            showMPdDialog();
            TorveRiaSDK.getInstance().getConfigManager().initConfig(payParam);
        } else {
            initView();
        }
        TorveRiaSDK.addSDKListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        IabHelper iabHelper = TorveRiaSDK.getInstance().getOrderManager().getIabHelper();
        // The billing helper gets the first chance at the result. The default handling runs only
        // when there is no helper or the helper does not consume the request.
        if (iabHelper == null || !iabHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onFinished(int requestType, String content) {
        // The progress dialog is dismissed for every reply, before any parsing.
        dismissMPdDialog();
        try {

            // Request type 12 is the config reply, and its body is not parsed here.
            if (requestType == 12) {
                mHandler.sendEmptyMessage(3);
            } else {
                Message m = new Message();
                JSONObject jsonObj = new JSONObject(content);
                LogUtil.d(TAG, "jsonObj ::::::: " + jsonObj);
                int code = jsonObj.getInt("code");
                // A successful payment is reported to analytics with the user id, order id, amount
                // and currency before message 0 is sent. A missing field throws and is handled as
                // a failure instead.
                if (code == 200) {
                    double money = jsonObj.getDouble("money");
                    String currency = jsonObj.getString("currency");
                    String gameOrderId = jsonObj.getString("gameOrderId");
                    UserInfoBean user = TorveRiaSDK.getInstance().getUserManager().getUserInfo();
                    TorveRiaSDK.getInstance().getAnalysis().onPay(user.getUserId(), gameOrderId, money, currency, this);
                    m.what = 0;
                    mHandler.sendMessage(m);
                } else {
                    m.what = 1;
                    m.arg1 = code;
                    mHandler.sendMessage(m);
                }
            }

        } catch (JSONException e) {
            // Parse failures reuse onFault, with the "network not connected" string id as the
            // status.
            onFault(requestType, ResourceUtil.getStringId(this, "error_net_not_connected"));
        }

    }

    @Override
    public void onFault(int requestType, int status) {
        Message m = new Message();
        m.what = 2;
        m.arg1 = requestType;
        m.arg2 = status;
        mHandler.sendMessage(m);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The game is told the SDK window is closing and the game bar is shown again; then the
        // normal back handling runs.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            TorveRiaSDK.gameCallbacks.onCloseSdkWindow(true);
            TorveRiaSDK.getInstance().getGameBarManager().show();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void callbackFun(int showMethod, GridView channelView, RelativeLayout cardLayout) {
        this.showMethod = showMethod;
        gridView = channelView;
        contentLayout = cardLayout;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        payAdapter.setSelectedPos(position);
        showPayFragment(position);
    }

    final void initView() {
        ImageView closeButton = (ImageView) findViewById(ResourceUtil.getId(this, "cg_close_btn"));
        closeButton.setOnClickListener(new PayCenterCloseListener(this));

        ImageView backButton = (ImageView) findViewById(ResourceUtil.getId(this, "cg_back_acount_head"));
        backButton.setOnClickListener(new PayCenterBackListener(this));
        LinearLayout payCenterLayout = (LinearLayout) findViewById(ResourceUtil.getId(this, "cg_pay_center"));

        RelativeLayout failLoadLayout = (RelativeLayout) findViewById(ResourceUtil.getId(this, "cg_failLoad_rl"));

        ListView listView = (ListView) findViewById(ResourceUtil.getId(this, "pay_way_listview"));
        listView.setOnItemClickListener(this);
        // This local list shadows the field. The adapter is built from the config manager's
        // current list, not from the copy.
        List<PaymentBean> channels = TorveRiaSDK.getInstance().getConfigManager().getChannels();
        // With no channels, the pay centre is hidden and the failure layout is shown. Otherwise
        // the first channel's fragment is shown by default.
        if (channels.size() == 0) {
            payCenterLayout.setVisibility(View.GONE);
            failLoadLayout.setVisibility(View.VISIBLE);
        } else {
            payAdapter = new SelectPayAdapter(this, channels);
            listView.setAdapter(payAdapter);
            showPayFragment(0);
        }
    }

    // 类型 1: 官方支付, 2: 卡片支付, 3: 钱包支付
    private void showPayFragment(int position) {
        // position must be valid in the channels field, or get throws an
        // IndexOutOfBoundsException.
        int type = channels.get(position).getType();
        Fragment fragment = null;
        Bundle bundle = new Bundle();
        // Card and wallet fragments receive payParam under the "gameBean" key; the official
        // fragment gets no arguments. For channel types [2, 1], position 0 opens the card fragment
        // with this bundle and position 1 opens the official one.
        bundle.putSerializable("gameBean", payParam);

        if (type == 1) {
            fragment = new CGOfficialPayFragement();
        } else if (type == 2) {
            fragment = new CGCardPayFragement();
            fragment.setArguments(bundle);
        } else if (type == 3) {
            fragment = new CGWalletPayFragement();
            fragment.setArguments(bundle);
        } else {
            // An unknown type leaves the current fragment in place.
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(ResourceUtil.getId(CGPayCenterFragmentActivity.this, "center_layout"), fragment);
        ft.commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        channels.clear();
        // Checking identity first keeps this activity from removing a listener that a newer screen
        // has registered.
        if (TorveRiaSDK.sdkCallbacks == this) {
            TorveRiaSDK.removeSDKListener();
        }
    }

}
