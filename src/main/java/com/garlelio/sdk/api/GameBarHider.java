/*
 * Hides the bar's content view, keeping its layout space, only when showType is 1 and the view
 * exists, then drops any still-queued mHideContentRunnable from the handler.
 */
package com.garlelio.sdk.api;

import android.view.View;

final class GameBarHider implements Runnable {
	final GameBarManager gameBarManager;
	
	GameBarHider(GameBarManager gameBarManager){
		this.gameBarManager = gameBarManager;
	}
	@Override
	public final void run() {
		if (gameBarManager.showType == 1
				&& gameBarManager.contentView != null) {
			gameBarManager.contentView.setVisibility(View.INVISIBLE);
		}
		gameBarManager.mHandler
				.removeCallbacks(gameBarManager.mHideContentRunnable);
	}
}
