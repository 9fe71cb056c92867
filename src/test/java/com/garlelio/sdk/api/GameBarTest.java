/*
 * Checks the floating game bar that appears over the game after login: a FloatView icon and a
 * FloatContentView panel, each found among the host's root windows. Tests drag and tap the icon
 * with raw touch events, open the panel's entries, and check which activity is in front and
 * whether the bar shows. AppCheckService runs against chosen task lists to hide and show the bar,
 * and a crash on another thread must stop it. Customer-service tabs, question lists and web pages
 * are checked last.
 */
package com.garlelio.sdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.garlelio.sdk.activity.CGAccountManageActivity;
import com.garlelio.sdk.activity.CGIntentWebActivity;
import com.garlelio.sdk.activity.UserCustomerActivity;
import com.garlelio.sdk.service.AppCheckService;
import com.tellania.PixelAdventurea.AppActivity;
import com.tellania.PixelAdventurea.GameTest;
import com.tellania.PixelAdventurea.R;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowLog;

public class GameBarTest extends GameTest {

    @Before
    public void noLoginNotice() {
        server.setMessages(false, false);
    }

    /**
     * Returns the first root window of the given type, or null. The bar's views are windows of
     * their own, not children of the game's view.
     */
    private <T extends View> T window(Class<T> cls) {
        for (View v : host.roots()) {
            if (cls.isInstance(v)) {
                return cls.cast(v);
            }
        }
        return null;
    }

    /**
     * Sends one touch at (x, y) straight to the view, recycles the event and settles, so the next
     * touch sees the handled state.
     */
    private void touch(View v, int action, float x, float y) {
        MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
        host.settle();
    }

    /**
     * Waits up to five seconds for the icon's presence to equal shown; returns false if it never
     * does.
     */
    private boolean barShown(boolean shown) {
        return host.await(() -> (window(FloatView.class) != null) == shown, 5000);
    }

    @Test
    public void barShowsWhileTheGameIsInFrontSnapsToAnEdgeAndItsPanelOpensEachItem() {
        loginAsGuest();
        assertTrue(barShown(true));
        FloatView icon = window(FloatView.class);
        GameBarManager bar = TorveRiaSDK.getInstance().getGameBarManager();
        int width = game.getResources().getDisplayMetrics().widthPixels;
        // A drag from (20, 100) to (250, 300). After release, x is the full screen width rather
        // than a dragged offset, so the icon went to the right edge, and y is 200, the vertical
        // distance moved.
        touch(icon, MotionEvent.ACTION_DOWN, 20, 100);
        touch(icon, MotionEvent.ACTION_MOVE, 250, 300);
        touch(icon, MotionEvent.ACTION_UP, 250, 300);
        assertEquals(width, bar.getFloatLayout().x);
        assertEquals(200, bar.getFloatLayout().y);
        // A down and an up at one point with no move in between count as a tap and open the panel.
        touch(icon, MotionEvent.ACTION_DOWN, 250, 300);
        touch(icon, MotionEvent.ACTION_UP, 250, 300);
        assertEquals(View.VISIBLE, window(FloatContentView.class).getVisibility());
        String panel = host.texts();
        assertTrue(panel, panel.contains("綁定帳號") && panel.contains("客服") && panel.contains("活動") && panel.contains("公告"));

        host.tap("綁定帳號");
        assertTrue(inFront(CGAccountManageActivity.class));
        // The bar goes away while an SDK screen covers the game, and comes back once the game is
        // in front again.
        assertTrue(barShown(false));
        host.front().finish();
        assertTrue(inFront(AppActivity.class));
        assertTrue(barShown(true));

        openPanel();
        host.tap("客服");
        assertTrue(inFront(UserCustomerActivity.class));
        host.front().finish();

        // "活動" has a red spot (showRedSpots 0): used once, it shows its normal icon from then on
        openPanel();
        host.tap("活動");
        assertTrue(inFront(CGIntentWebActivity.class));
        assertEquals(server.url() + "web/page/event", shadowOf((WebView) host.find("pubgame_popup_webview")).getLastLoadedUrl());
        // After that use, the first handler button's showRedSpots reads 1.
        assertEquals(1, TorveRiaSDK.getInstance().getConfigManager().getInitConfigBean().getHandlerBtns().get(0).getShowRedSpots());
    }

    /**
     * Closing and then showing again at once, before the looper runs the close's removal, must
     * leave both the icon and the panel windows in place.
     */
    @Test
    public void barStaysWhenTheGameResumesBeforeThePausesRemovalRan() {
        loginAsGuest();
        assertTrue(barShown(true));
        TorveRiaSDK.getInstance().closeGameBar();
        TorveRiaSDK.getInstance().showGameBar();
        host.settle();
        assertTrue(window(FloatView.class) != null && window(FloatContentView.class) != null);
    }

    private static ActivityManager.RunningTaskInfo task(String pkg) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = task.baseActivity = new ComponentName(pkg, pkg + ".Main");
        task.numActivities = 1;
        return task;
    }

    @Test
    public void appCheckServiceKeepsTheBarWhileTheAppIsInFrontAndACrashStopsIt() throws Exception {
        loginAsGuest();
        Application app = RuntimeEnvironment.getApplication();
        Intent started = null;
        // Drains the queue of started services and keeps the last intent.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            started = i;
        }
        assertEquals(AppCheckService.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("show", false));
        ShadowActivityManager tasks = shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE));
        String own = app.getPackageName();
        // The first task in the list counts as the one in front: another app there hides the bar,
        // and the game alone brings it back.
        tasks.setTasks(Arrays.asList(task("com.example.other"), task(own)));
        // Runs onCreate and then onStartCommand with flags 0 and start id 1.
        Robolectric.buildService(AppCheckService.class, started).create().startCommand(0, 1);
        assertTrue(barShown(false));
        tasks.setTasks(Arrays.asList(task(own)));
        assertTrue(barShown(true));

        IllegalStateException crash = new IllegalStateException("crash");
        // Thrown on its own thread, the exception reaches the uncaught-exception handler instead
        // of failing the test.
        Thread crashing = new Thread(() -> {
            throw crash;
        });
        crashing.start();
        crashing.join();
        assertEquals(AppCheckService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // and it goes on to the default handler, which reports it (the host's reports to the log)
        assertTrue(ShadowLog.getLogsForTag("AndroidRuntime").stream().anyMatch(item -> item.throwable == crash));
        tasks.setTasks(Arrays.asList(task("com.example.other")));
        Thread.sleep(1500); // the watcher sees the app gone and ends within this test
    }

    /**
     * An empty task list also counts as the app not being in front, so the service removes the
     * bar.
     */
    @Test
    public void appCheckServiceTakesTheBarAwayWhenNoTaskIsListed() {
        loginAsGuest();
        assertTrue(barShown(true));
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.emptyList());
        Robolectric.buildService(AppCheckService.class, new Intent(app, AppCheckService.class).putExtra("show", true))
                .create().startCommand(0, 1);
        assertTrue(barShown(false));
    }

    private void openPanel() {
        assertTrue(barShown(true));
        touch(window(FloatView.class), MotionEvent.ACTION_DOWN, 10, 10);
        touch(window(FloatView.class), MotionEvent.ACTION_UP, 10, 10);
    }

    /**
     * A tab counts as selected when its background is the ColorDrawable #36b7f3 and its text is
     * white. Any other background type fails the cast.
     */
    private boolean marked(String tab) {
        TextView t = (TextView) host.find(tab);
        return ((ColorDrawable) t.getBackground()).getColor() == Color.parseColor("#36b7f3") && t.getCurrentTextColor() == Color.WHITE;
    }

    private void tapRow(String list, int position) {
        AdapterView<?> view = (AdapterView<?>) host.find(list);
        view.performItemClick(view.getChildAt(position), position, position);
        host.settle();
    }

    @Test
    public void customerServiceTabsQuestionsAnswersAndPages() {
        loginAsGuest();
        openPanel();
        host.tap("客服");
        assertTrue(inFront(UserCustomerActivity.class));
        assertTrue(marked("cg_frequency_problem") && !marked("cg_my_problem") && !marked("cg_feedback_problem"));
        String shown = host.texts();
        assertTrue(shown, shown.contains("帳號問題") && shown.contains("儲值問題") && shown.contains("忘記密碼怎麼辦？"));
        // Row 0 of the first category opens the password answer. Category 1 then swaps in the
        // payment questions, whose row 0 opens the payment answer.
        tapRow("dk_list_view_question", 0);
        assertTrue(host.texts().contains(game.getString(R.string.ui_customer_answer_about_pwd)));
        tapRow("cg_customer_problem", 1);
        shown = host.texts();
        assertTrue(shown, shown.contains("儲值後沒有收到道具怎麼辦？") && !shown.contains("忘記密碼怎麼辦？"));
        tapRow("dk_list_view_question", 0);
        assertTrue(host.texts().contains(game.getString(R.string.ui_customer_answer_payment)));

        // Both web tabs load their server page with this query; for user 5 it is
        // ?userId=5&appId=1071.
        String ids = "?userId=" + TorveRiaSDK.getInstance().getUserManager().getUserInfo().getUserId() + "&appId=1071";
        host.tap("cg_my_problem");
        assertTrue(marked("cg_my_problem") && !marked("cg_frequency_problem"));
        assertEquals(server.url() + "client/customer/myQuestion" + ids, shadowOf((WebView) host.find("cg_cs_webview")).getLastLoadedUrl());
        host.tap("cg_feedback_problem");
        assertTrue(marked("cg_feedback_problem"));
        assertEquals(server.url() + "client/customer/submitQuestion" + ids, shadowOf((WebView) host.find("cg_cs_webview")).getLastLoadedUrl());

        host.tap("cg_back_acount_head");
        assertTrue(inFront(AppActivity.class));
        openPanel();
        host.tap("客服");
        host.tap("cg_close_btn");
        assertTrue(inFront(AppActivity.class));
    }
}
