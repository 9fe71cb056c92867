/*
 * Installs a process-wide uncaught-exception handler at application start. CrashHandler is a
 * lazily created singleton: init stores the application context and the previous default handler,
 * then registers itself so that a crash on any thread stops AppCheckService before the saved
 * handler runs.
 */
package com.garlelio.sdk.api;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.garlelio.sdk.service.AppCheckService;

public class CrashApplication extends Application {
    public CrashApplication() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The application context is used, so the handler holds no Activity.
        CrashApplication.CrashHandler.getInstance().init(this.getApplicationContext());
    }

    public static class CrashHandler implements Thread.UncaughtExceptionHandler {
        private Context mContext;
        private Thread.UncaughtExceptionHandler defaultHandler;
        private static CrashApplication.CrashHandler instance;

        private CrashHandler() {
        }

        public static CrashApplication.CrashHandler getInstance() {
            if(instance == null) {
                instance = new CrashApplication.CrashHandler();
            }

            return instance;
        }

        /**
         * Must run before any crash; until then mContext and defaultHandler are null.
         */
        public void init(Context context) {
            this.mContext = context;
            this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }

        @Override
        public void uncaughtException(Thread thread, Throwable exception) {
            // Any uncaught exception on any thread stops AppCheckService, then goes on to the saved
            // default handler, which reports it and ends the process.
            Intent intent = new Intent(this.mContext, AppCheckService.class);
            this.mContext.stopService(intent);
            this.defaultHandler.uncaughtException(thread, exception);
        }
    }
}
