/*
 * Adds a footer with a progress bar and a text to the list. Either a footer click or, with
 * auto-load on, the list coming to rest with its last row visible calls the listener. loading and
 * hasMore gate that call, so a second trigger during a load, or after the last page, does nothing.
 * onLoadMoreComplete must follow each load to clear loading and set the footer text; otherwise no
 * further load starts.
 */
package com.garlelio.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.garlelio.sdk.util.ResourceUtil;

/**
 * 带“加载更多”底部栏的ListView（布局listfooter_more）。
 * 自动加载时滑到底部即加载，否则点击底部栏加载；加载完成后调用onLoadMoreComplete。
 */
public class CustomListView extends ListView implements AbsListView.OnScrollListener, View.OnClickListener {

    /** 加载更多的回调 */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private View footerView;
    private View progressBar;
    private TextView loadMoreText;
    private OnLoadMoreListener loadListener;
    private boolean autoLoadMore;
    private boolean loading;
    private boolean hasMore = true;

    public CustomListView(Context context) {
        super(context);
        init(context);
    }

    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        footerView = LayoutInflater.from(context).inflate(
                ResourceUtil.getLayoutId(context, "listfooter_more"), null);
        progressBar = footerView.findViewById(ResourceUtil.getId(context, "pull_to_refresh_progress"));
        loadMoreText = (TextView) footerView.findViewById(ResourceUtil.getId(context, "load_more"));
        footerView.setOnClickListener(this);
        // Added as not selectable and with no data; it still counts in getCount, which the scroll
        // check depends on.
        addFooterView(footerView, null, false);
        setOnScrollListener(this);
    }

    public boolean isAutoLoadMore() {
        return autoLoadMore;
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    public void setOnLoadListener(OnLoadMoreListener listener) {
        this.loadListener = listener;
    }

    /**
     * 加载结束：0 已全部加载，1 还可继续加载
     */
    public void onLoadMoreComplete(int state) {
        loading = false;
        // Any state other than 1 counts as no more records.
        hasMore = state == 1;
        progressBar.setVisibility(View.GONE);
        // For example, state 0 sets hasMore false and shows the no-records text, and later clicks
        // or scrolls are ignored.
        loadMoreText.setText(ResourceUtil.getStringId(getContext(),
                hasMore ? "p2refresh_end_load_more" : "p2refresh_end_no_records"));
    }

    private void loadMore() {
        // With no listener set, nothing happens and the footer is left unchanged.
        if (loading || !hasMore || loadListener == null) {
            return;
        }
        loading = true;
        progressBar.setVisibility(View.VISIBLE);
        loadMoreText.setText(ResourceUtil.getStringId(getContext(), "p2refresh_doing_end_refresh"));
        loadListener.onLoadMore();
    }

    @Override
    public void onClick(View v) {
        loadMore();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (autoLoadMore && scrollState == SCROLL_STATE_IDLE
                && getLastVisiblePosition() == getCount() - 1) {
            loadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
