/*
 * Stand-in for the Cocos2d-x engine's game activity (org.cocos2dx.lib.Cocos2dxActivity of the
 * customised engine the game is built on). The real engine is a C++ host that is not rebuilt
 * here: this activity shows the engine's view and gives the members the game activity calls
 * (toBack, destory, openWebview, showExitDialog, getContext).
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class Cocos2dxActivity extends Activity {

    private static final String TAG = "Cocos2dxActivity";

    /** The engine activity created last; the engine's helpers read it. */
    private static Context sContext = null;

    private FrameLayout mFrameLayout;
    private Cocos2dxGLSurfaceView mGLSurfaceView;
    private LinearLayout mWebviewLayout;
    private WebView mWebView;

    // Subclasses may be made with new (no context, nothing done here).
    public Cocos2dxActivity() {
    }

    public static Context getContext() {
        return sContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;

        mFrameLayout = new FrameLayout(this);
        mGLSurfaceView = onCreateView();
        mFrameLayout.addView(mGLSurfaceView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(mFrameLayout);
    }

    /** The engine's view; a game overrides it to choose its own. */
    public Cocos2dxGLSurfaceView onCreateView() {
        return new Cocos2dxGLSurfaceView(this);
    }

    /** Sends the game to the background; the task stays alive. */
    protected void toBack(boolean isKillApp) {
        moveTaskToBack(true);
    }

    /**
     * The engine's part of ending the game: it closes its web page and takes its view away.
     * Finishing the activity and the process is left to the game.
     */
    public void destory() {
        Log.d(TAG, "engine ended");
        if (mFrameLayout == null) {
            return;
        }
        closeWebview();
        if (mGLSurfaceView != null) {
            mFrameLayout.removeView(mGLSurfaceView);
            mGLSurfaceView = null;
        }
    }

    /** Shows the URL in a web view over the game, with a back button that closes it. */
    public void openWebview(final String url) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mWebviewLayout == null) {
                    mWebviewLayout = new LinearLayout(Cocos2dxActivity.this);
                    mWebviewLayout.setOrientation(LinearLayout.VERTICAL);
                    mWebviewLayout.setId(idByName("webviewlinear"));

                    Button backButton = new Button(Cocos2dxActivity.this);
                    backButton.setId(idByName("webviewbackbutton"));
                    backButton.setText("返回");
                    backButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            closeWebview();
                        }
                    });

                    mWebView = new WebView(Cocos2dxActivity.this);
                    mWebView.setId(idByName("webviewobject"));
                    mWebView.getSettings().setJavaScriptEnabled(true);
                    mWebView.setWebViewClient(new WebViewClient());

                    mWebviewLayout.addView(backButton, new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    mWebviewLayout.addView(mWebView, new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
                    mFrameLayout.addView(mWebviewLayout, new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
                mWebView.loadUrl(url);
            }
        });
    }

    private void closeWebview() {
        if (mWebviewLayout != null) {
            mFrameLayout.removeView(mWebviewLayout);
            mWebView.destroy();
            mWebviewLayout = null;
            mWebView = null;
        }
    }

    /** Ids of the app's webview layout, so the views can be found by their names. */
    private int idByName(String name) {
        int id = getResources().getIdentifier(name, "id", getPackageName());
        return id != 0 ? id : View.NO_ID;
    }

    /** Exit dialog: ok ends the game through finish(), cancel only closes the dialog. */
    public void showExitDialog(final String title, final String msg, final String ok, final String cancel) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(Cocos2dxActivity.this)
                        .setTitle(title)
                        .setMessage(msg)
                        .setPositiveButton(ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        })
                        .setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        });
    }
}
