/*
 * Drives the SDK's core game jobs through the host inherited from GameTest: the exit request 326
 * before and after login, Facebook sharing and its uploads, the analytics trackers, reloading
 * payment methods, and the engine's URL and leave requests. Each test sends numbered requests,
 * then checks the screen in front, toasts, the forms the local server received, or what the game
 * was told. Server messages are switched off before each test and any Facebook account is cleared
 * after it, so no test inherits a notice, a pause ad or an account.
 */
package com.garlelio.sdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListView;

import com.appsflyer.AppsFlyerLib;
import com.cocos2dx.lua.LuaJavaBridge;
import com.chartboost.sdk.Chartboost;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.garlelio.sdk.activity.CGAdActivity;
import com.garlelio.sdk.activity.CGLoginPortraitActivity;
import com.garlelio.sdk.activity.CGTestActivity;
import com.garlelio.sdk.bean.PaymentBean;
import com.garlelio.sdk.service.AppCheckService;
import com.gocpa.android.sdk.GocpaTracker;
import com.tellania.PixelAdventurea.AppActivity;
import com.tellania.PixelAdventurea.GameTest;

import java.security.Permission;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

public class CoreJobsTest extends GameTest {

    /**
     * The second flag governs the pause ad on exit; the one test that needs the ad turns it back
     * on itself.
     */
    @Before
    public void noLoginNotice() {
        server.setMessages(false, false);
    }

    /**
     * gameShareWithAFacebookAccount first checks that nothing happens without an account, which
     * only holds if no earlier test left one set.
     */
    @After
    public void noFacebookAccount() {
        FacebookSdk.clearStandInAccount();
    }

    /** Runs the action; true when it asked to end the process (System.exit), which is stopped here. */
    private static boolean endsTheProcess(Runnable action) {
        // A one-element array, because the anonymous manager can only capture an effectively final
        // local yet must record that exit was asked.
        final boolean[] asked = {false};
        System.setSecurityManager(new SecurityManager() {
            // Empty, so every permission check other than exit passes and only System.exit behaves
            // differently.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                asked[0] = true;
                // Throwing keeps System.exit from ending the JVM and unwinds the action to the
                // catch below.
                throw new SecurityException("exit " + status);
            }
        });
        try {
            action.run();
        } catch (SecurityException e) {
            // the exit, stopped
        } finally {
            // Reset in finally, so an action that fails some other way still leaves later tests
            // with no manager installed.
            System.setSecurityManager(null);
        }
        return asked[0];
    }

    /**
     * Before login, the exit request gets a plain AlertDialog. Its negative button only closes it,
     * and after a second 326 the positive button ends the process.
     */
    @Test
    public void exitBeforeInitAsksThroughTheEngine() {
        game = host.start(AppActivity.class);
        request(326, "");
        AlertDialog dialog = (AlertDialog) host.dialog();
        assertTrue(host.texts().contains("是否退出遊戲？"));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        host.settle();
        assertNull(host.dialog());
        request(326, "");
        assertTrue(endsTheProcess(() -> {
            ((AlertDialog) host.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            host.settle();
        }));
    }

    /**
     * After a guest login, 326 shows the SDK's own dialog instead, and its buttons work the other
     * way round: btn_pos closes it and leaves the game in front, while btn_neg ends the process.
     */
    @Test
    public void exitAfterInitAsksInTheSdkDialogAndConfirmEndsTheGame() {
        loginAsGuest();
        request(326, "");
        assertTrue(host.texts().contains("是否退出遊戲？"));
        host.tap("btn_pos");
        assertNull(host.dialog());
        assertTrue(host.front() instanceof AppActivity);
        request(326, "");
        assertTrue(endsTheProcess(() -> host.tap("btn_neg")));
        // destroySDK ran before the end: the service is stopped and the user forgotten
        assertEquals(AppCheckService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        assertNull(TorveRiaSDK.getInstance().getUserManager().getUserInfo());
    }

    /**
     * With the pause-ad flag on, 326 brings up CGAdActivity. Its close button returns to the game,
     * a fresh 326 shows the ad again, and txt_summary ends the process.
     */
    @Test
    public void exitWithAPauseAdShowsItItsCloseReturnsAndItsExitEndsTheGame() {
        server.setMessages(false, true);
        loginAsGuest();
        request(326, "");
        assertTrue(inFront(CGAdActivity.class));
        // For a user id of 5, the expected address is the server's
        // web/message/pause?userId=5&appId=1071.
        assertEquals(server.url() + "web/message/pause?userId=" + TorveRiaSDK.getInstance().getUserManager().getUserInfo().getUserId()
                + "&appId=1071", shadowOf((WebView) host.find("web_ad")).getLastLoadedUrl());
        host.tap("imgbtn_close");
        assertTrue(inFront(AppActivity.class));
        request(326, "");
        assertTrue(inFront(CGAdActivity.class));
        assertTrue(endsTheProcess(() -> host.tap("txt_summary")));
    }

    /**
     * Collects the operator of every social upload, asserting along the way that each one carries
     * the signed-in user's id and platform 1. As a set it counts a repeated operator once, so
     * callers check the raw upload count separately.
     */
    private Set<String> uploadedOperators() {
        Set<String> operators = new HashSet<String>();
        for (Map<String, String> form : server.socialUploads()) {
            assertEquals(String.valueOf(TorveRiaSDK.getInstance().getUserManager().getUserInfo().getUserId()), form.get("userId"));
            assertEquals("1", form.get("platform"));
            operators.add(form.get("operator"));
        }
        return operators;
    }

    /**
     * Without a Facebook account, request 3005 neither replies 3006 nor uploads; with one, it
     * replies 3006 and uploads operator 0 exactly once.
     */
    @Test
    public void gameShareWithAFacebookAccountTellsTheGameAndIsUploaded() {
        loginAsGuest();
        request(3005, "");
        assertFalse(LuaJavaBridge.replies().toString().contains("3006 "));
        assertTrue(server.socialUploads().isEmpty());
        FacebookSdk.standInAccount("fb-1", "Fan", "fan@example.com");
        request(3005, "");
        assertTrue(told("3006 "));
        assertTrue(host.await(() -> uploadedOperators().contains("0"), 5000));
        // await giving false after two seconds means no second upload arrived in that time.
        assertFalse("uploaded once", host.await(() -> server.socialUploads().size() > 1, 2000));
    }

    /**
     * CGTestActivity first passes through the portrait login. Without an account, share and parise
     * show nothing and invite toasts its cancel text; with one, each shows its success toast and
     * three distinct operators are uploaded, each once.
     */
    @Test
    public void testScreenSharesLikesAndInvitesWithAFacebookAccountOnly() {
        host.start(CGTestActivity.class);
        assertTrue(inFront(CGLoginPortraitActivity.class));
        host.tap("cg_quikly_login_btn");
        assertTrue(inFront(CGTestActivity.class));
        host.tap("share");
        host.tap("parise");
        host.tap("invite");
        assertEquals("邀请取消", ShadowToast.getTextOfLatestToast());
        assertTrue(server.socialUploads().isEmpty());

        FacebookSdk.standInAccount("fb-1", "Fan", "fan@example.com");
        host.tap("share");
        assertTrue(ShadowToast.showedToast("分享成功"));
        host.tap("parise");
        assertTrue(ShadowToast.showedToast("点赞成功"));
        host.tap("invite");
        assertTrue(ShadowToast.showedToast("邀请成功"));
        assertTrue(host.await(() -> uploadedOperators().size() == 3, 5000));
        assertFalse("each uploaded once", host.await(() -> server.socialUploads().size() > 3, 2000));
    }

    /**
     * Follows one user through guest login, login 220, role creation 3000, a paid order 40 and an
     * install referrer, checking what each tracker recorded at every step.
     */
    @Test
    public void analyticsTrackersStartOnInitAndHearRegisterLoginRolePaymentAndReferrer() {
        GocpaTracker.clearEvents();
        AppsFlyerLib.clearEvents();
        Chartboost.clearEvents();
        AppEventsLogger.clearEvents();
        loginAsGuest();
        assertTrue(GocpaTracker.events().containsAll(Arrays.asList("setAppId(YOUR_GOCPA_APP_ID)", "reportDevice()",
                "reportEvent(Register)")));
        assertTrue(Chartboost.events().containsAll(Arrays.asList(
                "startWithAppId(YOUR_CHARTBOOST_APP_ID, YOUR_CHARTBOOST_APP_SIGNATURE)", "onCreate()", "onStart()")));
        assertTrue(AppsFlyerLib.events().containsAll(Arrays.asList("setAppsFlyerKey(YOUR_APPSFLYER_DEV_KEY)",
                "sendTracking()", "sendTrackingWithEvent(registration, )")));
        assertTrue(AppEventsLogger.events().toString(), AppEventsLogger.events().contains("activateApp(YOUR_FACEBOOK_APP_ID)"));

        request(220, "");
        assertTrue(host.await(() -> GocpaTracker.events().contains("reportEvent(Login)"), 10000));
        assertTrue(AppsFlyerLib.events().contains("sendTrackingWithEvent(login, )"));

        request(3000, "role-1|x|10|1001");
        assertTrue(host.await(() -> GocpaTracker.events().contains("reportEvent(CreateRole)"), 5000));
        assertTrue(AppsFlyerLib.events().contains("sendTrackingWithEvent(Create Role, )"));
        assertTrue(AppEventsLogger.events().contains("logEvent(YOUR_FACEBOOK_APP_ID, Create Role)"));

        // Set before the order so that its submit below leads to the Purchase events.
        server.setPaid(true);
        request(40, "1001_o1|role-1|x|10");
        ExpandableListView payments = (ExpandableListView) host.find("expandableListView1");
        // Waits until the payment list has at least two rows, then clicks the one at position 1.
        assertTrue(host.await(() -> payments.getChildCount() > 1, 10000));
        payments.performItemClick(payments.getChildAt(1), 1, 1);
        host.settle();
        host.tap("layout2");
        host.type("cg_pin_et_vnpt", "1234");
        host.tap("cg_submit_btn_vnpt");
        assertTrue(host.await(() -> GocpaTracker.events().contains("reportEvent(Purchase, 150.0, TWD)"), 5000));
        assertTrue(AppsFlyerLib.events().contains("sendTrackingWithEvent(purchase, 150.0)"));
        // Facebook gets the amount as 150, while the other two trackers get 150.0.
        assertTrue(AppEventsLogger.events().contains("logPurchase(YOUR_FACEBOOK_APP_ID, 150, TWD)"));

        // An install-referrer broadcast carrying utm_source=ad; once it has settled, both
        // receiving trackers must have seen that string.
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=ad"));
        host.settle();
        assertTrue(GocpaTracker.events().contains("onReceive(utm_source=ad)"));
        assertTrue(AppsFlyerLib.events().contains("onReceive(utm_source=ad)"));
    }

    /**
     * Loading payment methods again with initConfig(null) must not append to the channel list. The
     * test holds the list object itself, so it sees any growth of that same list within three
     * seconds.
     */
    @Test
    public void aSecondLoadOfThePaymentMethodsListsEachOnce() {
        loginAsGuest();
        request(40, "1001_o1|role-1|x|10");
        List<PaymentBean> channels = TorveRiaSDK.getInstance().getConfigManager().getChannels();
        assertTrue(host.await(() -> !channels.isEmpty(), 10000));
        int methods = channels.size();
        TorveRiaSDK.getInstance().getConfigManager().initConfig(null);
        assertFalse(host.await(() -> channels.size() > methods, 3000));
    }

    /**
     * Depth-first search that checks a view's children before the view itself, returning the first
     * WebView found, or null.
     */
    private static WebView webView(View v) {
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return v instanceof WebView ? (WebView) v : null;
    }

    /**
     * Request 192 with an address loads it in a WebView inside the game's window. Request 2603
     * replies 210 and kills the app's own process, which Robolectric only records.
     */
    @Test
    public void engineOpensUrlsAndLeavesOn2603() {
        game = host.start(AppActivity.class);
        request(192, server.url() + "web/page/notice");
        assertEquals(server.url() + "web/page/notice", shadowOf(webView(game.getWindow().getDecorView())).getLastLoadedUrl());
        request(2603, "");
        assertTrue(told("210 "));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
