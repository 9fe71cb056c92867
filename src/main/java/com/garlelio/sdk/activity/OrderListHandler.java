/*
 * Receives order query results for the order history activity. On success, Gson turns the JSON
 * into orders, and each order is copied into an OrderHistory row. That row is inserted, or has
 * only its status updated, in the local database, and its id is recorded in the activity's
 * transactionIds map. A non-empty result then starts another loadOrders from the saved last time.
 * Failure shows a toast whose text id comes in arg1.
 */
package com.garlelio.sdk.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.google.gson.Gson;
import com.garlelio.sdk.bean.OrderHistory;

import java.util.List;

//处理查询订单信息的回调
final class OrderListHandler extends Handler{
	
	
final CGOrderHistoryActivity activity;


OrderListHandler(CGOrderHistoryActivity activity) {
	this.activity = activity;
}


    public final void handleMessage(Message msg) {
        // Runs before the switch, so the progress dialog closes for every message code, including
        // codes that no case handles.
        activity.dismissMPdDialog();
        switch (msg.what) {
        case 0://请求订单数据成功
	        String jsonString = msg.obj.toString();
	        Gson gson = new Gson();
	        com.garlelio.sdk.bean.OrderListMsgBean orderListMsgBean;
	      
	        	orderListMsgBean = gson.fromJson(jsonString, com.garlelio.sdk.bean.OrderListMsgBean.class);
	            List<com.garlelio.sdk.bean.OrderListMsgBean.Order> orders=orderListMsgBean.getData();
	            
	            /*** 获取订单后写入订单表 */
	            activity.cleanOrderList();
	            // A null data list skips the loop, and no further load follows.
	            if (orders != null)
	            for (com.garlelio.sdk.bean.OrderListMsgBean.Order o : orders){
	            	OrderHistory oh=new OrderHistory();
	            	// App id and user id come from the activity, not from the server's order.
	            	oh.setAppId(activity.gameBean.getAppId());
	            	oh.setUserId(activity.userInfo.getUserId());
	            	oh.setTransactionId(o.getTransactionId());
	            	oh.setAmount(o.getAmount());
	            	oh.setCurrency(o.getCurrency());
	            	oh.setChannel(o.getChannel());
	            	oh.setStatus(o.getStatus());
	            	oh.setChargingType(o.getChargingType());
	            	oh.setClientDate(o.getClientDate());
	    			// New ids are put in the map right after insertion. So an id repeated within
	    			// one response is inserted once and then only has its status updated.
	    			if (activity.transactionIds.containsKey(oh.getTransactionId())){
	    				activity.dbHelper.updateOrderListInfo(oh.getTransactionId(),oh.getStatus());//本地数据库存在该订单，则只更新orderStatus字段
						
	    			}else{
	    				activity.dbHelper.saveOrderListInfo(oh);
	    				activity.transactionIds.put(oh.getTransactionId(), oh.getTransactionId());
	    			}
	            }
	            if (orders != null && orders.size() > 0){//请求到订单数据后，按上次记录的时间加载订单

		            // The time is kept per user under "lastTime" plus the user id; for example,
		            // user id 42 reads the key lastTime42.
		            SharedPreferences sp = activity.getSharedPreferences("footbalth_account", Context.MODE_PRIVATE);
		        	// When no lastTime has been saved for the user, the quoted default '' is what
		        	// loadOrders receives.
		        	String lastTime = sp.getString("lastTime" + activity.userInfo.getUserId(),"''");
		        	  activity.loadOrders(lastTime);

	            }
            break;
        case 2://当请求失败的错误信息
            // arg1 goes to the resource-id overload of makeText, so it must hold a string resource
            // id.
            Toast.makeText(activity, msg.arg1, Toast.LENGTH_SHORT).show();
            break;
        }
        
        
    }
}
