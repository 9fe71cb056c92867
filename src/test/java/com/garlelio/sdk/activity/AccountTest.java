/*
 * Drives the SDK's account screens through a game host as a user would. Each test logs in (by
 * registering, as a guest or via Facebook), opens the account centre through the floating game
 * bar, then taps and types. Assertions check the screen in front, toasts and dialog texts, the
 * forms the test server received, the user row saved locally, and the replies the game receives
 * over the Lua bridge. The helpers at the end find and tap views by id or by shown text, lay out
 * view trees so touches and list rows work, and post forms straight to the server.
 */
package com.garlelio.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.appsflyer.AppsFlyerLib;
import com.cocos2dx.lua.LuaJavaBridge;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.garlelio.sdk.api.FloatView;
import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.bean.UserInfoBean;
import com.garlelio.sdk.util.CryptogramUtil;
import com.garlelio.sdk.util.ResourceUtil;
import com.gocpa.android.sdk.GocpaTracker;
import com.tellania.PixelAdventurea.AppActivity;
import com.tellania.PixelAdventurea.GameTest;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends GameTest {
    /**
     * Set by register and guest from the logged-in user; later checks use it to read the saved
     * user and to match forms and replies.
     */
    private int userId;

    @Before
    public void device() {
        // Fixes the device's Android ID before each test, so the account centre shows a known
        // device string.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
    }

    @After
    public void signOutOfFacebook() {
        // Clears any Facebook account a test set, so it does not carry into the next test.
        FacebookSdk.clearStandInAccount();
    }

    @Test
    public void accountCentreShowsTheUserAndReturnsToTheGame() {
        register("player01", "secret1");
        openAccountCentre();
        // For a normal user this field shows the user name.
        assertEquals("player01", shown("cg_account_balance"));
        assertEquals("a1b2c3d4e5f60718", shown("cg_device_tx"));
        assertTrue(host.find("cg_tr_modify_pass").isClickable() && host.find("cg_tr_bind_account").isClickable()
                && host.find("cgS_tr_change_account").isClickable());
        host.tap("cg_back_acount_head");
        // Both the back arrow and the close button return to the game, with the bar shown again.
        assertTrue(inFront(AppActivity.class) && gameBarShown());
        openAccountCentre();
        host.tap("cg_close_btn");
        assertTrue(inFront(AppActivity.class) && gameBarShown());
    }

    @Test
    public void facebookUserHasPasswordAndEmailRowsDisabledInLandscape() {
        FacebookSdk.standInAccount("778899", "Fay Book", "fay@example.com");
        server.setMessages(false, false);
        startGame();
        assertTrue(inFront(CGLoginPortraitActivity.class));
        host.tap("cg_login_facebook_btn");
        assertTrue(told("11 "));
        landscape();
        openAccountCentre();
        assertEquals("Fay Book", shown("cg_account_balance"));
        // Neither row is clickable for a Facebook user. performClick still runs the row's
        // listener, and the account centre must stay in front.
        assertFalse(host.find("cg_tr_modify_pass").isClickable() || host.find("cg_tr_bind_account").isClickable());
        host.find("cg_tr_modify_pass").performClick();
        host.settle();
        assertTrue(host.front() instanceof CGAccountManageActivity);
    }

    @Test
    public void modifyPasswordChecksTheOldOneAndTheNextLoginTakesTheNewOne() {
        register("player02", "secret1");
        openAccountCentre();
        host.tap("cg_tr_modify_pass");
        assertTrue(inFront(CGModifyPwdActivity.class));
        changePassword("wrong11", "newpass1");
        // await polls for up to 10 seconds because the password check goes to the server
        // asynchronously.
        assertTrue(host.await(() -> text("error_107_password_error").equals(ShadowToast.getTextOfLatestToast()), 10000));
        changePassword("secret1", "newpass1");
        assertTrue(host.await(() -> host.find("btn_neg") != null, 10000));
        assertTrue(host.texts().contains(text("hint_change_password_success")));
        host.tap("btn_neg");
        assertTrue(inFront(CGAccountManageActivity.class));
        // The new password is saved locally only after the server accepted it.
        assertEquals("newpass1", saved().getUserPassword());
        // switch account (job 5, normal user) and log in with the new password
        LuaJavaBridge.clear();
        // Clearing the bridge's replies first means told("21 ") sees only the reply to the switch.
        host.tap("cgS_tr_change_account");
        assertTrue(told("21 ") && inFront(CGLoginPortraitActivity.class));
        host.type("cg_login_username_et", "player02");
        host.type("cg_login_password_et", "newpass1");
        host.tap("cg_login_btn");
        // The login reply carries the same user id, so the account kept its identity under the new
        // password.
        assertTrue(told("11 " + userId + ","));
    }

    @Test
    public void bindEmailInTwoSteps() {
        register("player03", "secret1");
        openAccountCentre();
        host.tap("cg_tr_bind_account");
        assertTrue(inFront(CGBindEmailPwdActivity.class));
        host.type("cg_bind_pwd_et", "wrong11");
        host.tap("cg_password_btn");
        assertTrue(host.await(() -> text("network_code_107").equals(ShadowToast.getTextOfLatestToast()), 10000));
        // A wrong password leaves the first bind step in front.
        assertTrue(host.front() instanceof CGBindEmailPwdActivity);
        host.type("cg_bind_pwd_et", "secret1");
        host.tap("cg_password_btn");
        assertTrue(inFront(CGBindEmailConfirmActivity.class));
        // the password goes in the request's body, not in its address
        assertEquals(CryptogramUtil.encryptSHA("secret1"), server.lastForm("client/user/verifyPassword").get("password"));
        host.type("bind_email", "abcdef@mail");
        host.tap("cg_bind_eamil_btn");
        // A malformed address is rejected with a toast before any request is made.
        assertEquals(text("error_001_not_email"), ShadowToast.getTextOfLatestToast());
        host.type("bind_email", "abcdef@example.com");
        host.tap("cg_bind_eamil_btn");
        host.tap("btn_pos");
        assertTrue(host.await(() -> host.texts().contains(text("hint_bind_email_success")), 10000));
        assertEquals("abcdef@example.com", server.lastForm("client/user/operatorEmail").get("email"));
        host.tap("btn_neg");
        assertTrue(inFront(CGAccountManageActivity.class));
        // The bound email is shown masked: the first and last characters of the local part with
        // five stars between, so abcdef becomes a*****f.
        assertEquals("Email:a*****f@example.com", shown("cg_bind_email"));
        assertFalse(host.find("cg_tr_bind_account").isClickable());
        assertEquals("abcdef@example.com", saved().getEmail());
    }

    @Test
    public void bindEmailStepsGoBackToTheCentreAndCloseToTheGameInLandscape() {
        register("player04", "secret1");
        landscape();
        openAccountCentre();
        host.tap("cg_tr_bind_account");
        // From either bind step, back returns to the account centre and close returns to the game.
        host.tap("cg_back_acount_head");
        assertTrue(inFront(CGAccountManageActivity.class));
        host.tap("cg_tr_bind_account");
        host.tap("cg_close_btn");
        assertTrue(inFront(AppActivity.class) && gameBarShown());
        openAccountCentre();
        host.tap("cg_tr_bind_account");
        host.type("cg_bind_pwd_et", "secret1");
        host.tap("cg_password_btn");
        assertTrue(inFront(CGBindEmailConfirmActivity.class));
        host.tap("cg_back_acount_head");
        assertTrue(inFront(CGAccountManageActivity.class));
        host.tap("cg_tr_bind_account");
        host.type("cg_bind_pwd_et", "secret1");
        host.tap("cg_password_btn");
        assertTrue(inFront(CGBindEmailConfirmActivity.class));
        host.tap("cg_close_btn");
        assertTrue(inFront(AppActivity.class) && gameBarShown());
    }

    @Test
    public void guestUpgradesToANormalAccount() {
        // Takes a user name through the server first, so binding the guest to it must fail as
        // already bound.
        post("client/user/88box/register", "appId=1071&operator=0&userType=1&userName=taken01&password=x");
        guest();
        openAccountCentre();
        assertTrue(host.find("guest_ll").isShown());
        bindAccount("taken01");
        assertTrue(host.await(() -> text("error_108_account_already_is_bound").equals(ShadowToast.getTextOfLatestToast()), 10000));
        bindAccount("hero0001");
        assertTrue(host.await(() -> host.find("btn_neg") != null, 10000));
        host.tap("btn_neg");
        assertTrue(inFront(CGAccountManageActivity.class));
        assertTrue(host.find("normal_accont").isShown());
        assertEquals("hero0001", shown("cg_account_balance"));
        // After the upgrade the saved user type is 1; type 0 marks a guest, as openAccountCentre
        // checks.
        assertEquals(1, saved().getUserType());
        assertEquals("hero0001", saved().getUserName());
    }

    @Test
    public void guestIsAskedBeforeSwitchingAccount() {
        guest();
        landscape();
        openAccountCentre();
        LuaJavaBridge.clear();
        host.tap("cg_change_account");
        host.tap("btn_neg");
        assertTrue(host.front() instanceof CGAccountManageActivity);
        // Cancelling sends nothing to the game and leaves the account centre in front.
        assertTrue(LuaJavaBridge.replies().isEmpty());
        host.tap("cg_change_account");
        host.tap("btn_pos");
        // In landscape the switch opens the landscape login screen.
        assertTrue(told("21 ") && inFront(CGLoginActivity.class));
    }

    @Test
    public void orderHistoryListsTheOrdersAndLoadsMoreOnScrollInLandscape() {
        register("player05", "secret1");
        landscape();
        server.setPaid(true);
        // Posts 12 paid orders; order i's client time ends at second 10 + i, so order 12 has
        // second 22.
        for (int i = 1; i <= 12; i++) {
            post("client/order/cardCharge", "appId=1071&userId=" + userId + "&gameOrderId=g" + i
                    + "&pin=1&clientDate=2024-01-01+10:00:" + (10 + i));
        }
        openAccountCentre();
        host.tap("cg_tv_account_history");
        assertTrue(inFront(CGOrderHistoryActivity.class));
        ListView list = (ListView) host.find("cg_recharge_history");
        // The first page holds 10 orders plus the footer row.
        assertTrue(host.await(() -> list.getAdapter().getCount() == 10 + 1, 10000));
        // Index 11 is the last order posted, and row 0 shows it with second 22, so the list is
        // newest first.
        String order = (String) server.orders().get(11).get("transactionId");
        String row = rowTexts(list, 0);
        for (String part : new String[] {"150TWD", text("ui_order_pay_by_card"), order, text("hint_order_success"),
                "2024-01-01 10:00:22"}) {
            assertTrue(row, row.contains(part));
        }
        // Dragging to the end loads the other 2 orders: 12 rows plus the footer.
        scrollToEnd(list);
        assertEquals(12 + 1, list.getAdapter().getCount());
        host.tap("cg_back_acount_head");
        assertTrue(inFront(CGAccountManageActivity.class));
        // a later visit lists them from the local store
        host.tap("cg_tv_account_history");
        ListView again = (ListView) host.find("cg_recharge_history");
        assertTrue(host.await(() -> again.getAdapter().getCount() == 10 + 1, 10000));
    }

    @Test
    public void orderHistoryOfAReplyWithANullOrderListShowsNoOrders() {
        register("player10", "secret1");
        openAccountCentre();
        host.tap("cg_tv_account_history");
        assertTrue(inFront(CGOrderHistoryActivity.class));
        ListView list = (ListView) host.find("cg_recharge_history");
        // Feeds a reply with null data straight to the activity; the list keeps only its footer
        // and the screen stays open.
        host.activity(CGOrderHistoryActivity.class).onFinished(8, "{\"code\":200,\"lastTime\":\"2024-01-01 10:00:00\",\"data\":null}");
        host.settle();
        assertTrue(inFront(CGOrderHistoryActivity.class));
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void zoneRequestBindsTheZoneAndReportsTheFirstRole() {
        register("player06", "secret1");
        AppsFlyerLib.clearEvents();
        AppEventsLogger.clearEvents();
        GocpaTracker.clearEvents();
        // The request text is split on '|': field 0 is the role id, field 2 the level and field 3
        // the zone, as the bindZone form shows.
        request(3000, "r77|x|5|z9");
        assertTrue(host.await(() -> AppsFlyerLib.events().contains("sendTrackingWithEvent(Create Role, )"), 10000));
        Map<String, String> form = server.lastForm("client/user/bindZone");
        assertEquals(String.valueOf(userId), form.get("userId"));
        assertEquals("z9 r77 5", form.get("gameZoneId") + " " + form.get("roleId") + " " + form.get("level"));
        assertTrue(GocpaTracker.events().contains("reportEvent(CreateRole)"));
        assertTrue(AppEventsLogger.events().stream().anyMatch(e -> e.endsWith(", Create Role)")));
        AppsFlyerLib.clearEvents();
        // The same role at level 6 must not send a second Create Role event within 2 seconds.
        request(3000, "r77|x|6|z9");
        host.run(2000);
        assertFalse(AppsFlyerLib.events().contains("sendTrackingWithEvent(Create Role, )"));
    }

    @Test
    public void logoutRequestIsAnswered() {
        register("player07", "secret1");
        // Request 20 with empty text must make the game receive a reply starting with 21.
        request(20, "");
        assertTrue(told("21 "));
    }

    // ---- helpers ----

    private void register(String name, String password) {
        startGame();
        assertTrue(inFront(CGLoginPortraitActivity.class));
        host.tap("cg_register_user_btn");
        host.type("cg_register_username_et", name);
        host.type("cg_register_password_et", password);
        host.type("cg_register_password_et_again", password);
        host.tap("cg_register_btn");
        assertTrue(told("11 "));
        // Kept so later checks can read this user's saved row and match its id in replies.
        userId = TorveRiaSDK.getInstance().getUserManager().getUserInfo().getUserId();
    }

    private void guest() {
        server.setMessages(false, false);
        startGame();
        assertTrue(inFront(CGLoginPortraitActivity.class));
        host.tap("cg_quikly_login_btn");
        assertTrue(told("11 "));
        userId = TorveRiaSDK.getInstance().getUserManager().getUserInfo().getUserId();
    }

    /** The SDK's screens as a landscape game shows them (direction 0). */
    private static void landscape() {
        TorveRiaSDK.getInstance().setDrection(TorveRiaSDK.LANDSCAPE);
    }

    /** Taps the game bar's icon, then its account item. */
    private void openAccountCentre() {
        host.settle();
        FloatView icon = null;
        // Looks through every window root; the last shown FloatView found is used.
        for (View root : host.roots()) {
            if (root instanceof FloatView && root.isShown()) {
                icon = (FloatView) root;
            }
        }
        assertNotNull("game bar", icon);
        // A down and an up 50 ms apart at the same point make a tap on the icon, which opens its
        // menu.
        long t = SystemClock.uptimeMillis();
        icon.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        icon.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        host.settle();
        // A guest's menu has a bind item where a normal user's has the user centre.
        boolean guest = TorveRiaSDK.getInstance().getUserManager().getUserInfo().getUserType() == 0;
        tapText(text(guest ? "float_button_bind_account" : "float_button_user_center"));
        assertTrue(inFront(CGAccountManageActivity.class));
    }

    private boolean gameBarShown() {
        return host.await(() -> host.roots().stream().anyMatch(v -> v instanceof FloatView && v.isShown()), 5000);
    }

    private void changePassword(String old, String pwd) {
        host.type("regist_name", old);
        host.type("regist_pwd1", pwd);
        host.type("regist_pwd2", pwd);
        host.tap("cg_acount_btn");
    }

    private void bindAccount(String name) {
        host.type("bind_name_et", name);
        host.type("bind_pwd_et_", "heropw1");
        host.type("bind_confirmpwd_et", "heropw1");
        host.tap("cg_bindaccount_btn");
    }

    private UserInfoBean saved() {
        return TorveRiaSDK.getInstance().getDbManager().queryLastUserInfoByUserId(userId);
    }

    private String text(String name) {
        // Looks up a string resource by name in the game's resources, so assertions follow the
        // app's own texts.
        return game.getString(ResourceUtil.getStringId(game, name));
    }

    private String shown(String id) {
        return ((TextView) host.find(id)).getText().toString();
    }

    /** Sets up the server's side as another client would (a plain form post). */
    private void post(String path, String form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            // Any status other than 200 fails the test; I/O errors are rethrown unchecked so
            // callers need no throws clause.
            assertEquals(200, c.getResponseCode());
            c.disconnect();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void layOut(View root) {
        // Measures the tree within 320 by 470 pixels and lays it out at its measured size, so
        // views have bounds for touches and visibility checks.
        root.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
    }

    /** Taps the view showing this text (the row it is in), as a finger on the screen would. */
    private void tapText(String text) {
        for (View root : host.roots()) {
            layOut(root);
            View v = withText(root, text);
            // Climbs from the matching text to its first clickable ancestor, since rows rather
            // than their labels may hold the click listener.
            while (v != null && !v.isClickable()) {
                v = v.getParent() instanceof View ? (View) v.getParent() : null;
            }
            if (v != null) {
                v.performClick();
                host.settle();
                return;
            }
        }
        throw new IllegalStateException("no view shows " + text);
    }

    private static View withText(View v, String text) {
        // Only shown views match, so hidden copies of the same text are skipped; the search is
        // depth first and returns the first match.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private String rowTexts(ListView list, int position) {
        layOut(list.getRootView());
        StringBuilder out = new StringBuilder();
        // getChildAt counts only visible children, so the adapter position is offset by the first
        // visible position.
        collect(list.getChildAt(position - list.getFirstVisiblePosition()), out);
        return out.toString();
    }

    private static void collect(View v, StringBuilder out) {
        if (v instanceof TextView) {
            // Appends each TextView's text followed by a newline and recurses into containers.
            out.append(((TextView) v).getText()).append('\n');
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Drags the list up with a finger until its end shows, then lets go. */
    private void scrollToEnd(ListView list) {
        layOut(list.getRootView());
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f, y = list.getHeight() - 5;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 40; i++) {
            // 40 moves of 40 pixels, 20 ms apart, drag the list 1600 pixels up; laying out after
            // each move lets the list fill in new rows.
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y - i * 40, 0));
            layOut(list.getRootView());
        }
        // Lifting the finger lets the list come to rest. Settling, laying out and settling again
        // lets the resulting load-more finish and bind the new rows.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, y - 1600, 0));
        host.settle();
        layOut(list.getRootView());
        host.settle();
    }
}
