/*
 * Passes the order list's pull-up callback to the history activity, asking for orders after the
 * last loaded client date.
 */
package com.garlelio.sdk.activity;

//上拉加载更多订单
final class LoadMoreListener implements com.garlelio.sdk.widget.CustomListView.OnLoadMoreListener{

	
final CGOrderHistoryActivity activity;


LoadMoreListener(CGOrderHistoryActivity activity) {
	this.activity = activity;
}

// 加载更多时被回调
	public  final void onLoadMore() {
	 activity.loadOrders(activity.lastClientDate);
	}
}
