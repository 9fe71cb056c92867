/*
 * Drives the payment flows after a guest login, through the portrait and landscape pay centres,
 * card, web, wallet, Google Play and platform-coin screens, and checks the forms the server
 * received, the screens in front and the game callbacks. login() must come first in every test: it
 * starts the game, logs in as a guest and wraps TorveRiaSDK.gameCallbacks in a proxy that records
 * each onCloseSdkWindow argument in closed before passing every call on. request(40, ORDER) opens
 * the pay centre, startPay with a PayParamBean opens the charge-type choice, and setDrection
 * switches the next screen between landscape (0) and portrait (1).
 */
package com.garlelio.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.appsflyer.AppsFlyerLib;
import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.api.callback.IDispatcherGameCallback;
import com.garlelio.sdk.bean.PaymentBean;
import com.garlelio.sdk.bean.param.PayParamBean;
import com.garlelio.sdk.util.CryptogramUtil;
import com.tellania.PixelAdventurea.AppActivity;
import com.tellania.PixelAdventurea.GameTest;

import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.BillingStandInRule;

/** The payment jobs, from the start after a guest login, against the server and billing stand-ins. */
public class PayTest extends GameTest {
    /**
     * The card test shows this order reaching the server as order 3_A100, zone 3, role r7 and
     * level 12.
     */
    private static final String ORDER = "3_A100|r7|?|12";
    /**
     * Holds the flag of each onCloseSdkWindow call in order; its size is the number of times a pay
     * screen closed back to the game.
     */
    private final List<Boolean> closed = new ArrayList<Boolean>();

    /** Starts the game, logs in as a guest and records the game's onCloseSdkWindow calls. */
    private void login() {
        server.setMessages(false, false);
        startGame();
        assertTrue(inFront(CGLoginPortraitActivity.class));
        host.tap("cg_quikly_login_btn");
        assertTrue(told("11 "));
        final IDispatcherGameCallback joined = TorveRiaSDK.gameCallbacks;
        TorveRiaSDK.gameCallbacks = (IDispatcherGameCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {IDispatcherGameCallback.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onCloseSdkWindow")) {
                        closed.add((Boolean) args[0]);
                    }
                    // Every call, recorded or not, still reaches the original callbacks, so the
                    // game sees the same calls as without the proxy.
                    return method.invoke(joined, args);
                });
    }

    private void item(String list, int position) {
        AdapterView<?> view = (AdapterView<?>) host.find(list);
        // getChildAt counts only the children laid out, so the adapter position is shifted by the
        // first visible one.
        view.performItemClick(view.getChildAt(position - view.getFirstVisiblePosition()), position,
                view.getItemIdAtPosition(position));
        host.settle();
    }

    private String text(String id) {
        return ((TextView) host.find(id)).getText().toString();
    }

    private boolean shows(String text) {
        // Waits up to 10 seconds for the text to appear among the texts the host reports on
        // screen.
        return host.await(() -> host.texts().contains(text), 10000);
    }

    private boolean toast(String text) {
        return host.await(() -> text.equals(ShadowToast.getTextOfLatestToast()), 10000);
    }

    /**
     * The same goods, zone, role and level for every startPay; only the game order id changes.
     */
    private PayParamBean bean(String order) {
        PayParamBean bean = new PayParamBean();
        bean.setProductName("60 鑽石");
        bean.setProductId("gem_60");
        bean.setGameOrderId(order);
        bean.setGameZoneId("3");
        bean.setRoleId("r7");
        bean.setLevel("12");
        bean.setExInfo("");
        return bean;
    }

    /** startPay's platform coin with too little: asks, then opens the top-up with goods, price and balance. */
    private void openTopUp(String order) {
        TorveRiaSDK.getInstance().startPay(bean(order));
        assertTrue(inFront(SelectChargeTypeActivity.class));
        host.tap("cg_btn_not_official");
        // The platform-coin choice with a balance too small first asks whether to top up; btn_pos
        // opens the top-up screen.
        assertTrue(shows("平台幣餘額不足，是否前往儲值？"));
        host.tap("btn_pos");
        assertTrue(inFront(CGPlatformPayFragmentActivity.class));
    }

    @Test
    public void payCentresListTheServersMethodsAndCloseAndBackReturnToTheGame() {
        login();
        request(40, ORDER);
        assertTrue(inFront(PayPortraitActivity.class));
        assertTrue(shows("電子錢包"));
        String texts = host.texts();
        assertTrue(texts.contains("Google Play") && texts.contains("點數卡") && texts.contains("電子錢包"));
        host.tap("cg_close_btn");
        assertTrue(inFront(AppActivity.class));
        // Closing the portrait centre calls onCloseSdkWindow once; the landscape run below leaves
        // through the head's back button and makes it two.
        assertEquals(1, closed.size());

        TorveRiaSDK.getInstance().setDrection(0);
        request(40, ORDER);
        assertTrue(inFront(CGPayCenterFragmentActivity.class));
        assertTrue(shows("0.99 USD = 60 鑽石"));
        // In the landscape centre, list item 2 shows the wallet list and item 1 the card grid; the
        // first back from a card form returns to the grid and the second leaves the centre.
        item("pay_way_listview", 2);
        assertNotNull(host.find("cg_wallet_list"));
        item("pay_way_listview", 1);
        assertTrue(shows("點數卡儲值"));
        item("cg_grid_list", 0);
        assertNotNull(host.find("cg_serial_et_vnpt"));
        host.tap("cg_back_acount_head");
        assertNotNull(host.find("cg_grid_list"));
        host.tap("cg_back_acount_head");
        assertTrue(inFront(AppActivity.class));
        assertEquals(2, closed.size());
    }

    @Test
    public void cardWithSerialAndPinIsChargedAndShowsItsResult() {
        login();
        request(40, ORDER);
        item("expandableListView1", 1);
        host.tap("layout1");
        assertTrue(inFront(CardPayPortraitActivity.class));
        host.type("cg_pin_et_vnpt", "1234");
        host.tap("cg_submit_btn_vnpt");
        // A PIN with no serial is refused on the device, so no cardCharge form is posted.
        assertEquals("卡片序號或密碼錯誤", ShadowToast.getTextOfLatestToast());
        assertNull(server.lastForm("client/order/cardCharge"));

        host.type("cg_serial_et_vnpt", "S1");
        host.tap("cg_submit_btn_vnpt");
        // The server declines until setPaid(true), so the first posted charge shows the failure
        // dialog with the error text.
        assertTrue(shows("儲值失敗"));
        assertTrue(host.texts().contains("卡片序號或密碼錯誤"));
        Map<String, String> form = server.lastForm("client/order/cardCharge");
        assertEquals("3_A100 3 r7 12 S1 1234", form.get("gameOrderId") + " " + form.get("gameZoneId") + " "
                + form.get("roleId") + " " + form.get("level") + " " + form.get("serialNo") + " " + form.get("pin"));
        host.tap("btn_pos");

        server.setPaid(true);
        host.tap("cg_submit_btn_vnpt");
        assertTrue(shows("儲值成功"));
        // A paid charge also records a purchase event with AppsFlyer.
        assertTrue(AppsFlyerLib.events().contains("sendTrackingWithEvent(purchase, 150.0)"));
        host.tap("btn_neg");
        assertTrue(inFront(AppActivity.class));

        // the landscape card form: a PIN-only card hides the serial
        TorveRiaSDK.getInstance().setDrection(0);
        request(40, "3_A101|r7|?|12");
        item("pay_way_listview", 1);
        // Grid item 1 in landscape is a card without a serial field, and its charge is posted with
        // cardType "2".
        item("cg_grid_list", 1);
        assertNull(host.find("cg_serial_et_vnpt"));
        host.type("cg_pin_et_vnpt", "5678");
        host.tap("cg_submit_btn_vnpt");
        assertTrue(shows("儲值成功"));
        assertEquals("3_A101 2", server.lastForm("client/order/cardCharge").get("gameOrderId") + " "
                + server.lastForm("client/order/cardCharge").get("cardType"));
    }

    @Test
    public void webPaymentLoadsItsPageWhoseLinksCloseOrOpenTheAccountAndAPaidOrderFails() throws Exception {
        login();
        request(40, ORDER);
        item("expandableListView1", 1);
        host.tap("layout3");
        assertTrue(inFront(CGPayWebActivity.class));
        // Opening the web card method posts cardWebCharge for the order before the page loads, so
        // the loaded URL is waited for.
        assertEquals("3_A100", server.lastForm("client/order/cardWebCharge").get("gameOrderId"));
        WebView web = (WebView) host.find("cg_card_pay_webview");
        assertTrue(host.await(() -> shadowOf(web).getLastLoadedUrl() != null, 10000));
        String page = shadowOf(web).getLastLoadedUrl();
        assertTrue(page.startsWith(server.url() + "web/pay/T"));
        // the user pays on the page, then follows its link back to the game
        server.setPaid(true);
        // The payment is made by reading the page's submit URL directly; following pocket_back.jsp
        // then closes the screen back to the game.
        try (InputStream in = new URL(page + "/submit?serialNo=S1&pin=1234").openStream()) {
            in.readAllBytes();
        }
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, server.url() + "web/pay/pocket_back.jsp");
        assertTrue(inFront(AppActivity.class));

        // the same order again by wallet: already paid, so it fails
        request(40, ORDER);
        item("expandableListView1", 2);
        host.tap("layout1");
        assertTrue(inFront(CGPayWebActivity.class));
        // ORDER was paid above, so the wallet page of the same order shows the failure toast and
        // the failure layout.
        assertTrue(toast("儲值失敗"));
        assertNotNull(host.find("cg_failLoad_rl"));
        // The wallet screen is a new CGPayWebActivity, so its WebView is looked up there by the
        // same view id.
        WebView wallet = (WebView) host.activity(CGPayWebActivity.class).findViewById(web.getId());
        shadowOf(wallet).getWebViewClient().shouldOverrideUrlLoading(wallet,
                server.url() + "web/pay/pocket_bindAccount.jsp");
        assertTrue(inFront(CGAccountManageActivity.class));
    }

    @Test
    public void googlePlayPreChargesAndAnUnpaidPurchaseShowsTheOrderFailure() {
        // Without this billing rule the Google Play button only asks for Google Play to be
        // installed, as the next test shows.
        BillingStandInRule.install(RuntimeEnvironment.getApplication());
        login();
        request(40, ORDER);
        item("expandableListView1", 0);
        assertTrue(inFront(OfficialPayPortraitActivity.class));
        assertTrue(host.texts().contains("4.99 USD = 300 鑽石"));
        host.tap("official_btn");
        // The pre-charge is posted with the bean's product and order ids, and the purchase, never
        // paid, ends in the failure toast.
        assertTrue(toast("儲值失敗"));
        Map<String, String> form = server.lastForm("client/order/officialPreCharge");
        assertEquals("gem_60 3_A100", form.get("productId") + " " + form.get("gameOrderId"));
    }

    @Test
    public void withoutGooglePlayTheUserIsToldToInstallIt() {
        login();
        TorveRiaSDK.getInstance().setDrection(0);
        request(40, ORDER);
        assertTrue(inFront(CGPayCenterFragmentActivity.class));
        host.tap("official_btn");
        assertEquals("請先安裝並登入 Google Play 商店", ShadowToast.getTextOfLatestToast());
        assertNull(server.lastForm("client/order/officialPreCharge"));
    }

    @Test
    public void startPayOffersGooglePlayAndPlatformCoin() {
        BillingStandInRule.install(RuntimeEnvironment.getApplication());
        login();
        TorveRiaSDK.getInstance().startPay(bean("3_C300"));
        assertTrue(inFront(SelectChargeTypeActivity.class));
        host.tap("cg_btn_official");
        assertTrue(toast("儲值失敗"));
        assertEquals("3_C300", server.lastForm("client/order/officialPreCharge").get("gameOrderId"));
        host.tap("cg_close_btn");

        openTopUp("3_C300");
        assertTrue(shows("60 鑽石")); // once the screen has its payment methods
        // Shows the goods, the 60 coins needed and a balance of 0, as no coins were set yet.
        assertEquals("60 鑽石 60 0", text("goods_tx") + " " + text("need_platcoin_tx") + " " + text("balace_coin_tx"));
        // The server's channel list holds a type-1 entry, so the top-up screen had that method to
        // leave out.
        assertTrue(TorveRiaSDK.getInstance().getConfigManager().getChannels().stream().anyMatch(p -> p.getType() == 1));
        host.tap("cg_close_btn");
        assertTrue(inFront(AppActivity.class));

        int userId = TorveRiaSDK.getInstance().getUserManager().getUserInfo().getUserId();
        // With 100 coins the platform-coin choice skips the shortage prompt and opens the direct
        // buy screen with the balance shown.
        server.setCoins(userId, 100);
        TorveRiaSDK.getInstance().startPay(bean("3_C300"));
        assertTrue(inFront(SelectChargeTypeActivity.class));
        host.tap("cg_btn_not_official");
        assertTrue(inFront(GGBuyByPlatformActivity.class));
        assertEquals("60 鑽石 60 100", text("textView_name") + " " + text("textView_use") + " " + text("textView_left"));
        host.tap("cg_btn_buy");
        assertTrue(shows("儲值成功"));
        // The last order the server recorded is the coin purchase of 60.
        Map<String, Object> order = server.orders().get(server.orders().size() - 1);
        assertEquals("coin 200 60", order.get("kind") + " " + order.get("status") + " " + order.get("amount"));
    }

    @Test
    public void closingAWebPaymentOfAGivenOrderAsksItsStatusThenToLeave() {
        login();
        request(40, "3_C301|r7|?|12");
        host.tap("cg_close_btn");
        openTopUp("3_C301");
        item("cg_grid_list", 2);
        assertTrue(inFront(CGPayWebActivity.class));
        host.tap("cg_close_btn");
        assertTrue(shows("是否退出遊戲？"));
        // The query URL is signed with the MD5 of the app id, the order id and the app key joined
        // with no separator.
        String sign = CryptogramUtil.encryptMD5("10713_C301YOUR_TORVERIA_APP_KEY");
        assertNotNull(server.lastForm("client/order/queryOrderInfo/1071/3_C301/" + sign));
        // Closing the web payment queries the order's status before asking to leave; btn_neg
        // returns to the game.
        host.tap("btn_neg");
        assertTrue(inFront(AppActivity.class));
    }

    @Test
    public void topUpLeavesOutEveryGooglePlayEntryAndOpensTheMethodTapped() {
        login();
        request(40, ORDER);
        host.tap("cg_close_btn");
        // the server lists Google Play twice, before the card and the wallet
        TorveRiaSDK.getInstance().getConfigManager().getChannels().add(0, new PaymentBean("Google Play", 1));
        openTopUp("3_C302");
        assertEquals(2, ((AdapterView<?>) host.find("pay_way_listview")).getCount());
        assertTrue(host.texts().contains("點數卡") && !host.texts().contains("Google Play"));
        assertNotNull(host.find("cg_grid_list"));
        item("pay_way_listview", 1);
        assertNotNull(host.find("cg_wallet_list"));
    }

    @Test
    public void aMethodOfAnUnknownTypeLeavesTheShownMethodInPlace() {
        login();
        request(40, ORDER);
        host.tap("cg_close_btn");
        // Type 4 is appended after Google Play, card and wallet: the top-up drops Google Play, so
        // it sits at index 2, while the landscape centre keeps it at index 3.
        TorveRiaSDK.getInstance().getConfigManager().getChannels().add(new PaymentBean("ATM", 4));
        openTopUp("3_C303");
        item("pay_way_listview", 2);
        assertTrue(inFront(CGPlatformPayFragmentActivity.class));
        assertNotNull(host.find("cg_grid_list"));
        host.tap("cg_close_btn");

        TorveRiaSDK.getInstance().setDrection(0);
        request(40, ORDER);
        assertTrue(inFront(CGPayCenterFragmentActivity.class));
        item("pay_way_listview", 3);
        assertTrue(inFront(CGPayCenterFragmentActivity.class));
        assertNotNull(host.find("official_pay_list"));
    }

    @Test
    public void closedPayScreensHearNoMoreReplies() {
        login();
        TorveRiaSDK.getInstance().setDrection(0);
        request(40, ORDER);
        assertTrue(inFront(CGPayCenterFragmentActivity.class));
        host.tap("cg_close_btn");
        assertTrue(inFront(AppActivity.class));
        // Each closed pay screen, the landscape centre and the web payment alike, leaves
        // sdkCallbacks null, so a reply that comes later reaches no closed screen.
        assertNull(TorveRiaSDK.sdkCallbacks);

        TorveRiaSDK.getInstance().setDrection(1);
        request(40, ORDER);
        item("expandableListView1", 1);
        host.tap("layout3");
        assertTrue(inFront(CGPayWebActivity.class));
        host.tap("cg_close_btn");
        assertTrue(inFront(AppActivity.class));
        assertNull(TorveRiaSDK.sdkCallbacks);
    }
}
