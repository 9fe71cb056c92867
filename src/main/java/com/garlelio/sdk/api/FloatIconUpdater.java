/*
 * Runnable that picks the floating toolbar handle image from the view's state. The icon faces
 * right when the view's x is past half the screen width, and left otherwise. Visitors always get
 * the hint variant; other users get it only when the bar manager reports an update.
 */
package com.garlelio.sdk.api;

import com.garlelio.sdk.util.ResourceUtil;

final class FloatIconUpdater implements Runnable{
	final FloatView floatView;
	
	FloatIconUpdater(FloatView floatView){
		this.floatView = floatView;
	}
	@Override
	public final void run() {
		if (floatView.gameBarManager.isVistor()) {
			// The split is strict: on a screen 1080 wide, x 600 is past 540 and faces right, while
			// x exactly 540 faces left.
			if (floatView.x > floatView.screenWidth / 2.0f) {
				floatView.iconView.setImageResource(ResourceUtil
						.getDrawableId(floatView.getContext(),
								"toolbar_handler_right_hide_hint"));
			} else {
				floatView.iconView.setImageResource(ResourceUtil
						.getDrawableId(floatView.getContext(),
								"toolbar_handler_left_hide_hint"));
			}
		}else {
			if (floatView.x > floatView.screenWidth / 2.0f) {
				if (floatView.gameBarManager.isUpdate()) {
					floatView.iconView.setImageResource(ResourceUtil
							.getDrawableId(floatView.getContext(),
									"toolbar_handler_right_hide_hint"));
				} else {
					floatView.iconView.setImageResource(ResourceUtil
							.getDrawableId(floatView.getContext(),
									"toolbar_handler_right_hide_normal"));
				}
			} else {
				if (floatView.gameBarManager.isUpdate()) {
					floatView.iconView.setImageResource(ResourceUtil
							.getDrawableId(floatView.getContext(),
									"toolbar_handler_left_hide_hint"));
				} else {
					floatView.iconView.setImageResource(ResourceUtil
							.getDrawableId(floatView.getContext(),
									"toolbar_handler_left_hide_normal"));
				}
			}
		}
	}
}
