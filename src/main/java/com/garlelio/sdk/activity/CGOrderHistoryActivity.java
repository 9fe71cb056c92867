/*
 * Lists the user's payment records from the local database and refreshes them from the server.
 * getDataFromServer reads the per-user "lastTime" marker from the "footbalth_account" preferences,
 * loads matching orders from the database through loadOrders and then asks the order manager for
 * the server's orders. onFinished saves the server's new marker and hands the JSON to mHandler.
 * cleanOrderList empties the list before server orders are reloaded from the database. loadOrders
 * appends to the shared order list, transaction-id map and lastClientDate.
 */
package com.garlelio.sdk.activity;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlelio.sdk.adapter.OrderHistoryAdapter;
import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.api.callback.IDispatcherCallback;
import com.garlelio.sdk.bean.GameBean;
import com.garlelio.sdk.bean.OrderHistory;
import com.garlelio.sdk.bean.UserInfoBean;
import com.garlelio.sdk.util.LogUtil;
import com.garlelio.sdk.util.NormalDBHelper;
import com.garlelio.sdk.util.ResourceUtil;
import com.garlelio.sdk.widget.CustomListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付记录的主界面
 */

public class CGOrderHistoryActivity extends SuperActivity implements IDispatcherCallback {
    public static final String TAG = CGOrderHistoryActivity.class.getName();

    private CustomListView listView;
    private OrderHistoryAdapter orderAdapter;
    private List<OrderHistory> orders = new ArrayList<OrderHistory>();
    UserInfoBean userInfo;
    GameBean gameBean;
    NormalDBHelper dbHelper;
    /**
     * Keys and values are both the transaction id, so the map works as a set of the ids already
     * loaded.
     */
    Map<String, String> transactionIds = new HashMap<String, String>();
    /**
     * Client date of the last row in the previous batch, used as the starting point for the next
     * database page.
     */
    String lastClientDate = "";
    private String lastTime = null;
    /**
     * While this is true, loadOrders records ids and the paging date but adds no rows to the
     * visible list.
     */
    boolean reloadAll = false;

    Handler mHandler = new OrderListHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (TorveRiaSDK.getInstance().getDrection() == 1) { //竖屏
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 设置竖屏显示
            }
            setContentView(ResourceUtil.getLayoutId(this, "cg_order_history_activity_portrait"));
        } else if (TorveRiaSDK.getInstance().getDrection() == 0) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
            setContentView(ResourceUtil.getLayoutId(this, "cg_order_history_activity"));
        }


        userInfo = TorveRiaSDK.getInstance().getUserManager().getUserInfo();
        gameBean = TorveRiaSDK.getInstance().getGameBean();
        dbHelper = TorveRiaSDK.getInstance().getDbManager();
        TextView title = (TextView) findViewById(ResourceUtil.getId(this, "cg_tv_title"));
        title.setText(ResourceUtil.getStringId(this, "ui_pay_records_title"));

        TextView nameText = (TextView) findViewById(ResourceUtil.getId(this, "cg_pocket_acount"));
        nameText.setText(userInfo.getUserName());


        ImageView backButton = (ImageView) findViewById(ResourceUtil.getId(this, "cg_back_acount_head"));
        backButton.setOnClickListener(new OpenAccountManageListener(this));

        ImageView closeButton = (ImageView) findViewById(ResourceUtil.getId(this, "cg_close_btn"));
        closeButton.setOnClickListener(new OrderHistoryCloseListener(this));
        listView = (CustomListView) findViewById(ResourceUtil.getId(this, "cg_recharge_history"));
        orderAdapter = new OrderHistoryAdapter(this, orders);
        listView.setAdapter(orderAdapter);
        // Flips the list's auto-load-more setting from whatever its current value is.
        listView.setAutoLoadMore(!listView.isAutoLoadMore());
        listView.setOnLoadListener(new LoadMoreListener(this));
        // Runs after userInfo is set and the adapter is attached, because getDataFromServer reads
        // the user id and loadOrders notifies the adapter.
        getDataFromServer();
        TorveRiaSDK.getInstance().getGameBarManager().dismiss();
        TorveRiaSDK.addSDKListener(this);
    }

    @Override
    public void onFinished(int requestType, String content) {
        try {
            JSONObject jsonObj = new JSONObject(content);
            LogUtil.d(TAG, "jsonObj ::::::: " + jsonObj);

            int code = jsonObj.getInt("code");

            if (code == 200) {
                Message m = new Message();
                m.what = 0;
                m.obj = jsonObj;
                // The server's "lastTime" is stored per user before the message is posted. If that
                // field is missing, getString throws and the response goes down the onFault path
                // instead.
                SharedPreferences sp = getSharedPreferences("footbalth_account", MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("lastTime" + userInfo.getUserId(), jsonObj.getString("lastTime"));
                editor.commit();
                mHandler.sendMessage(m);

            } else {
                mHandler.sendEmptyMessage(1);
            }
        } catch (JSONException e) {
            onFault(requestType, ResourceUtil.getStringId(this, "error_net_not_connected"));
        }

    }

    @Override
    public void onFault(int type, int status) {
        Message m = new Message();
        m.what = 2;
        m.arg1 = status;
        mHandler.sendMessage(m);
    }

    final void loadOrders(String lastTime) {
        int appId = gameBean.getAppId();
        int userId = userInfo.getUserId();
        List<OrderHistory> dbOrders = dbHelper.getOrderListByUserId(appId, userId, lastTime);

        // 0: 已全部加载, 1: 还可继续加载
        if (dbOrders.size() < 10) {
            // A batch of fewer than 10 rows ends paging. For example, 7 rows passes 0 and 10 rows
            // passes 1.
            listView.onLoadMoreComplete(0);
        } else {
            listView.onLoadMoreComplete(1);
        }

        int i = 0;
        for (OrderHistory order : dbOrders) {
            // Only the last row updates lastClientDate; an empty batch leaves it unchanged.
            if (i == dbOrders.size() - 1) {
                lastClientDate = order.getClientDate();
            }
            if (!reloadAll)
                orders.add(order);
            transactionIds.put(order.getTransactionId(), order.getTransactionId());
            i++;
        }
        orderAdapter.notifyDataSetChanged();
    }

    /** 服务器订单写入本地库前清空列表，之后按时间重新从库加载 */
    final void cleanOrderList() {
        // Resetting reloadAll lets the next loadOrders call add rows to the list again.
        orders.clear();
        reloadAll = false;
        orderAdapter.notifyDataSetChanged();
    }

    public void getDataFromServer() {
        showMPdDialog();
        SharedPreferences sp = getSharedPreferences("footbalth_account", MODE_PRIVATE);
        // The default is "''" (two quote characters), which marks a user with no stored sync time.
        lastTime = sp.getString("lastTime" + userInfo.getUserId(), "''");
        if (lastTime.equals("''")) {
            // With no marker, the local read only fills lastClientDate and the id map, and the
            // server request is sent with the "''" marker.
            reloadAll = true;
            loadOrders(lastClientDate);
        } else {
            // With a marker, local orders from that time are shown at once while the server
            // request runs.
            loadOrders(lastTime);
        }
        // Sent in both cases. The reply reaches onFinished once this activity is the registered
        // SDK listener.
        TorveRiaSDK.getInstance().getOrderManager().orderList(userInfo.getUserId(), lastTime);
    }

}
