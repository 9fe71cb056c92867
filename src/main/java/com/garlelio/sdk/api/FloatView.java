/*
 * Draggable floating icon that GameBarManager places in its own window; the manager also owns the
 * handler on which the icon's delayed runnable runs. Touch behaviour depends on the manager's show
 * type. In type 1 a drag moves the window, release snaps it to the nearer screen edge, and a tap
 * opens the content panel toward the side touched. In other types only a tap acts, asking the
 * manager to show the float again. Each icon reset picks a drawable named from the "suspendedicon"
 * property and reschedules a runnable one second later.
 */
package com.garlelio.sdk.api;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garlelio.sdk.util.ResourceUtil;

public class FloatView extends LinearLayout {

	private boolean touchEnable;
	ImageView iconView;
	/**
	 * Last raw touch position; ACTION_MOVE turns absolute coordinates into per-event deltas
	 * against it.
	 */
	float x;
	private float y;
	float screenWidth;

	private float downX;
	private float downY;
	GameBarManager gameBarManager;
	private boolean moved;
	public int mWidth;
	public int mHeight;
	/**
	 * Field initializers run before the constructor body, so this runnable exists by the time the
	 * constructor calls startHideToolBarRa.
	 */
	protected Runnable mHideToolBarRa = new FloatIconUpdater(this);

	public FloatView(Context context) {
		super(context);
		screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		gameBarManager = TorveRiaSDK.getInstance().getGameBarManager();
		iconView = new ImageView(context);
		// getFloatLayout() must already be non-null or this throws; ShowViewsRunnable creates
		// those params before it constructs this view.
		x = gameBarManager.getFloatLayout().x;
		y = gameBarManager.getFloatLayout().y;

		startHideToolBarRa();

		addView(iconView);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// The down position is kept to tell a tap from a drag on release, and it also
				// seeds x and y for the first move delta.
				downX = (int) event.getRawX();
				downY = (int) event.getRawY();
				x = downX;
				y = downY;
				moved = false;
				if (TorveRiaSDK.getInstance().getGameBarManager().getShowType() == 1) {
					// The pending one-second runnable is cancelled while a finger is down, so it
					// cannot run during the touch.
					cancelHide();
					String properties = TorveRiaSDK.getInstance().getProperties().getProperty("suspendedicon");
					if (gameBarManager.isVistor()) {
						iconView.setImageResource(ResourceUtil.getDrawableId(getContext(), properties + "_toolbar_window_normal_hint"));
					} else {
						if (gameBarManager.isUpdate()) {
							iconView.setImageResource(ResourceUtil.getDrawableId(getContext(), properties + "_toolbar_window_normal_hint"));
						} else {
							iconView.setImageResource(ResourceUtil.getDrawableId(getContext(), properties + "_toolbar_window_normal"));
						}
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				x = event.getRawX();
				y = event.getRawY();
				// More than 10 px on either axis counts as a drag. For example, a touch down at
				// (100, 200) and up at (105, 215) is a drag, because y changed by 15.
				if (Math.abs(x - downX) > 10 || Math.abs(y - downY) > 10) {
					moved = true;
				}
				if (TorveRiaSDK.getInstance().getGameBarManager().getShowType() == 1) {
					// The snap uses >= and the panel test below uses <, so they always agree. With
					// a width of 1080, a release at x = 540 snaps right and opens with direction
					// 2.
					if (x >= screenWidth / 2) {
						gameBarManager.moveToRight();
					} else {
						gameBarManager.moveToLeft();
					}
					if (!moved) {
						if (x < (screenWidth / 2)) {
							gameBarManager.showContent(1);
						} else {
							gameBarManager.showContent(2);
						}
					} else {
						// After a drag the idle timer restarts; after a tap it stays cancelled
						// from ACTION_DOWN while the panel opens.
						startHideToolBarRa();
					}
				} else {
					if (!moved) {
						gameBarManager.showFloat();
					}
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (TorveRiaSDK.getInstance().getGameBarManager().getShowType() == 1) {
					// The delta from the previous event is added to the window position, then x
					// and y advance so the next move is measured from this one.
					gameBarManager.move(this, (event.getRawX() - x), (event.getRawY() - y));
					x = event.getRawX();
					y = event.getRawY();
				}
				break;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * 重置图标，1秒后执行 mHideToolBarRa
	 */
	public void startHideToolBarRa() {
		// removeCallbacks drops every pending copy of the runnable, so at most one is queued after
		// this method.
		cancelHide();
		String properties = TorveRiaSDK.getInstance().getProperties().getProperty("suspendedicon");
		if (gameBarManager.isUpdate()) {
			iconView.setImageResource(ResourceUtil.getDrawableId(getContext(), properties + "_toolbar_window_normal_hint"));
		} else {
			iconView.setImageResource(ResourceUtil.getDrawableId(getContext(), properties + "_toolbar_window_normal"));
		}
		gameBarManager.mHandler.postDelayed(mHideToolBarRa, 1000);
	}

	private void cancelHide() {
		gameBarManager.mHandler.removeCallbacks(mHideToolBarRa);
	}

	public boolean isTouchEnable() {
		return touchEnable;
	}

	public void setTouchEnable(boolean touchEnable) {
		this.touchEnable = touchEnable;
	}

}
