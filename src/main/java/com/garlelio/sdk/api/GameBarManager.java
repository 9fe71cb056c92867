/*
 * Owns two overlay windows, the floating icon and its content panel, and drives their creation,
 * removal, movement and positioning through one Handler. That Handler is bound to the thread that
 * constructs the manager. Creation and removal are posted as runnables; the removing flag marks a
 * removal still queued, so a resume right after a pause still schedules new windows. Float layout
 * params survive removal, so the icon reappears where it was left. showType is set to 1 when the
 * windows are shown and to 2 when the panel opens, and FloatView branches on it. show and dismiss
 * only send the visibility wish to AppCheckService through an intent.
 */
package com.garlelio.sdk.api;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.garlelio.sdk.service.AppCheckService;

public class GameBarManager {
	private WindowManager.LayoutParams floatLayoutParams;
	private WindowManager.LayoutParams contentLayoutParams;
	FloatContentView contentView;
	/**
	 * Created with the constructing thread's looper; every runnable posted here and in FloatView
	 * runs on that thread.
	 */
	public Handler mHandler = new Handler();
	private boolean paused;
	private boolean updating;
	private boolean visitor;
	private boolean login;
	private WindowManager windowManager;
	private Context context;
	int showType;
	private FloatView floatView;
	/**
	 * Static, so each new manager overwrites the values for every instance; moveToRight rereads
	 * the width before using it.
	 */
	private static int screenHeight;
	private static int screenWidth;
	private boolean floatContent;
	/** A posted removal has not run yet. */
	private boolean removing;

	/**
	 * 移除浮窗和内容
	 */
	private final class RemoveViewsRunnable implements Runnable {
		private RemoveViewsRunnable() {
		}

		public final void run() {
			System.out.println("移除Floatview");
			// Cleared first so showInternal treats the windows as gone from this point on.
			removing = false;
			if (floatView != null) {
				floatView.removeAllViews();
				// Nulling the references after removeView lets ShowViewsRunnable build fresh views
				// on the next show.
				windowManager.removeView(floatView);
				floatView = null;
			}
			if (contentView != null) {
				contentView.removeAllViews();
				windowManager.removeView(contentView);
				contentView = null;
				// Content params are dropped but floatLayoutParams are kept, so the next show
				// rebuilds the content params from the icon's last position.
				contentLayoutParams = null;
			}
			mHandler.removeCallbacks(this);
		}
	}

	/**
	 * 创建浮屏和内容
	 */
	private final class ShowViewsRunnable implements Runnable {
		private ShowViewsRunnable() {
		}

		public final void run() {
			// A null floatView means no windows exist. getContentView runs before the float params
			// are made, so on the first show the content params start at (0, 0); later shows copy
			// the kept float position.
			if (floatView == null) {
				//注册浮窗内容
				contentView = getContentView();
				windowManager.addView(contentView, contentLayoutParams);
				
				//注册浮窗
				if (floatLayoutParams == null) {
					floatLayoutParams = new WindowManager.LayoutParams();
					floatLayoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
					floatLayoutParams.format = PixelFormat.RGBA_8888;
					floatLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
					floatLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
					// 设置悬浮窗口长宽数据
					floatLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
					floatLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
					floatLayoutParams.x = 0;
					floatLayoutParams.y = 0;
				}
				if (floatView == null) {
					floatView = new FloatView(context);
				}
				windowManager.addView(floatView, floatLayoutParams);
			} else {
				// When the windows already exist, the icon is made visible and its idle timer
				// restarted instead of adding the window a second time.
				if (floatView.getVisibility() != View.VISIBLE) {
					floatView.setVisibility(View.VISIBLE);
				}
				floatView.startHideToolBarRa();
			}
			if (contentView != null) {
				// mHideContentRunnable is posted with no delay, so it runs on a later pass of the
				// handler's queue, after this runnable returns.
				showType = 1;
				mHandler.postDelayed(mHideContentRunnable, 0);
			}
			mHandler.removeCallbacks(this);
		}
	}

	public boolean isPause() {
		return paused;
	}

	public int getShowType() {
		return showType;
	}

	public GameBarManager(Context context) {
		this.context = context;
		this.windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		screenHeight = context.getResources().getDisplayMetrics().heightPixels;
	}

	/** The SDK screens want the bar (on close) or not (on open): AppCheckService keeps it so while the app is in front. */
	public void show() {
		context.startService(new Intent(context, AppCheckService.class).putExtra("show", true));
	}

	public void dismiss() {
		context.startService(new Intent(context, AppCheckService.class).putExtra("show", false));
	}

	public void onResume() {
		paused = false;
		showInternal();
	}

	public void onPause() {
		paused = true;
		dismissInternal();
	}

	public void showInternal() {

		// Creates the windows only once per login. After a pause, RemoveViewsRunnable sets
		// floatView to null, so resuming creates them again, also while that removal is still posted.
		if (isLogin() && (floatView == null || removing)) {
			System.out.println("创建Floatview");
			showFloat();
		}
	}

	public void dismissInternal() {
		// Set now rather than when the runnable runs, so a resume that comes first still calls
		// showFloat. The queued removal then runs before the queued show, because both go to the
		// same handler in posting order.
		removing = true;
		mHandler.post(new RemoveViewsRunnable());
	}

	public void showFloat() {
		mHandler.post(new ShowViewsRunnable());
	}

	/**
	 * type is the direction passed to initView. The panel is rebuilt and moved to the icon's
	 * position only while it is hidden; show type becomes 2 whenever the icon exists.
	 */
	public void showContent(int type) {
		if (contentView != null && contentView.getVisibility() != View.VISIBLE) {
			contentLayoutParams.x = floatLayoutParams.x;
			contentLayoutParams.y = floatLayoutParams.y;
			contentView.initView(type);
			windowManager.updateViewLayout(contentView, contentLayoutParams);
			contentView.setVisibility(View.VISIBLE);
		}
		if (floatView != null) {
			showType = 2;
			mHandler.postDelayed(mHideContentRunnable, 0);
		}
	}
	
	protected Runnable mHideContentRunnable = new GameBarHider(this);

	public void move(View view, float x, float y) {
		if (view == floatView) {
			// 更新浮动窗口位置参数
			floatLayoutParams.x += x; // 相对于屏幕左上角的x坐标值
			floatLayoutParams.y += y; // 相对于屏幕左上角的y坐标值
			windowManager.updateViewLayout(view, floatLayoutParams); // 刷新显示
		}
	}

	public void moveToLeft() {
		if (floatView != null) {
			floatLayoutParams.x = 0;
			windowManager.updateViewLayout(floatView, floatLayoutParams);
		}
	}

	public void moveToRight() {
		if (floatView != null) {
			// The width is reread so the value matches the current display metrics rather than
			// those at construction.
			screenWidth = context.getResources().getDisplayMetrics().widthPixels;
			floatLayoutParams.x = screenWidth;
			windowManager.updateViewLayout(floatView, floatLayoutParams);
		}
	}

	public FloatContentView getContentView() {
		// The params are built once and kept until RemoveViewsRunnable clears them; the view is
		// reused the same way.
		if (contentLayoutParams == null) {
			contentLayoutParams = new WindowManager.LayoutParams();
			contentLayoutParams.type = WindowManager.LayoutParams.TYPE_PHONE; // 系统窗口类型
			contentLayoutParams.format = PixelFormat.RGBA_8888;
			contentLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
			contentLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
			// 设置悬浮窗口长宽数据
			contentLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
			contentLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
			if (floatLayoutParams == null) {
				contentLayoutParams.x = 0;
				contentLayoutParams.y = 0;
			} else {
				contentLayoutParams.x = floatLayoutParams.x;
				contentLayoutParams.y = floatLayoutParams.y;
			}
		}
		if (contentView == null) {
			contentView = new FloatContentView(context);
		}
		return contentView;
	}

	/**
	 * 获取浮窗的布局参数
	 */
	public WindowManager.LayoutParams getFloatLayout() {
		// Null until the first ShowViewsRunnable creates it; FloatView's constructor reads it only
		// after that point.
		return floatLayoutParams;
	}

	public boolean isUpdate() {
		return updating;
	}

	public void setUpdate(boolean isUpdate) {
		this.updating = isUpdate;
	}
	
	public boolean isVistor() {
		return visitor;
	}

	public void setVistor(boolean vistor) {
		this.visitor = vistor;
	}
	
	public boolean isLogin() {
		return login;
	}

	public void setLogin(boolean login) {
		this.login = login;
	}

	public boolean ismIsFloatContent() {
		return floatContent;
	}

	public void setmIsFloatContent(boolean mIsFloatContent) {
		this.floatContent = mIsFloatContent;
	}
	
}
