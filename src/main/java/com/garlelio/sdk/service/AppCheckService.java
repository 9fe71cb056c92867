/*
 * Watches once a second, on a single background thread, whether this app's task is in front. It
 * shows the game bar overlay when it is and the "show" flag is set, and dismisses it otherwise.
 * onStartCommand updates that flag from each start intent, and the watcher reads it on every pass.
 * The loop ends when no task based on this app has activities left, or when onDestroy interrupts
 * the thread through shutdownNow.
 */
package com.garlelio.sdk.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.garlelio.sdk.api.TorveRiaSDK;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AppCheckService extends Service {
	public static final String TAG = "AppCheckService";

	/**
	 * Fetched in onCreate before the watcher is submitted, so the watcher never sees it null.
	 */
	private ActivityManager activityManager;
	/**
	 * True only while some task whose base activity belongs to this package still has activities;
	 * reset at the start of each pass.
	 */
	private boolean running;
	/**
	 * Set each pass by comparing the front task's top activity package with this app's package.
	 */
	private boolean topActivityIsOwnApp;
	// set from the "show" extra of the start intent

	private boolean showOverlay;
	/**
	 * A single thread, so only one watcher loop runs for each service instance.
	 */
	private ExecutorService executorService;

	@Override
	public void onCreate() {
		super.onCreate();
		activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);

		executorService = Executors.newSingleThreadExecutor();
		executorService.execute(new GameBarWatcher());
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent == null) {
			return START_STICKY;
		}

		// The current value is the default, so a start intent without "show" keeps the earlier
		// setting rather than turning the overlay off.
		showOverlay = intent.getBooleanExtra("show", showOverlay);
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		executorService.shutdownNow();
	}

	private final class GameBarWatcher implements Runnable {

		@Override
		public final void run() {
			while (true) {
				try {
					// Sleeping first means the first check happens about one second after
					// onCreate.
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					// shutdownNow at destroy: the watcher ends with the service
					return;
				}
				running=false;
				topActivityIsOwnApp = false;
				String currentTopPackageName = null;
				// Asks only for the front task; its top activity decides whether the overlay may
				// show.
				List<ActivityManager.RunningTaskInfo> tasksInfo = activityManager.getRunningTasks(1);

				if (null != tasksInfo && !tasksInfo.isEmpty()) {
					ActivityManager.RunningTaskInfo runningTaskInfo = tasksInfo.get(0);
					if (runningTaskInfo != null) {
						currentTopPackageName = runningTaskInfo.topActivity.getPackageName();
						topActivityIsOwnApp = currentTopPackageName.equals(getPackageName());

						running=false;
						// Scans every task for the first one based in this package; its activity
						// count decides whether the loop keeps going.
						List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(Integer.MAX_VALUE);
						if (runningTasks != null) {
							for (int i = 0; i < runningTasks.size(); i++) {
								ActivityManager.RunningTaskInfo info = runningTasks.get(i);
								if (info != null && info.baseActivity.getPackageName().equals(getPackageName())) {
									running = info.numActivities != 0;
									break;
								}
							}
						}
					}
				}
				// Both conditions are needed, e.g. the app in front with "show" false still
				// dismisses the bar.
				boolean showOverlay = topActivityIsOwnApp && AppCheckService.this.showOverlay;
				if (showOverlay) {
					TorveRiaSDK.getInstance().getGameBarManager().showInternal();
				} else {
					TorveRiaSDK.getInstance().getGameBarManager().dismissInternal();
				}
				// If the front-task list was empty or no task of this package was found, running
				// stays false and the watcher stops after this pass.
				if (!running) {
					break;
				}
			}
		}
	}
}
