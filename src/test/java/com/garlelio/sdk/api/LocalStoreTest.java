/*
 * Writes users and orders through NormalDBHelper into Robolectric's SQLite and reads them back. It
 * covers updates by user id, the last login per app, guest lookup with an encoded password,
 * deletion, and orders paged newest first.
 */
package com.garlelio.sdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garlelio.sdk.bean.GameBean;
import com.garlelio.sdk.bean.OrderHistory;
import com.garlelio.sdk.bean.UserInfoBean;
import com.garlelio.sdk.util.NormalDBHelper;
import com.garlelio.sdk.util.RSACoder;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The SDK's SQLite store gives back users, the last login and orders as they were written. */
@RunWith(RobolectricTestRunner.class)
public class LocalStoreTest {
    private final NormalDBHelper db = new NormalDBHelper(RuntimeEnvironment.getApplication());

    /**
     * Every user built here belongs to app 1071.
     */
    private static UserInfoBean user(int id, String name, String password, int userType, String date) {
        UserInfoBean user = new UserInfoBean();
        user.setAppId(1071);
        user.setUserId(id);
        user.setUserName(name);
        user.setUserPassword(password);
        user.setUserType(userType);
        user.setClientDate(date);
        return user;
    }

    @Test
    public void usersAndLastLoginOfTheGame() {
        // Gives the SDK a game with app id 1071 before the app-scoped queries below run.
        TorveRiaSDK.getInstance().gameBean = new GameBean("http://127.0.0.1/", 1071, "k", "");
        db.insertOrUpdate(user(7, "tom", "hash1", 1, "2026-01-01 10:00:00"), false);
        db.insertOrUpdate(user(8, "guest8", "guestpw", 0, "2026-01-02 10:00:00"), false);
        // User 7 is written again with true for exists, so it is updated: one row now holds hash2,
        // and there are two users in all.
        db.insertOrUpdate(user(7, "tom", "hash2", 1, "2026-01-03 10:00:00"), db.queryExistUserByAppId(7));
        db.insertLastLogin(1071, 7);

        assertEquals(7, db.querLastLoginByAppId(1071));
        // An app with no last login gives -1.
        assertEquals(-1, db.querLastLoginByAppId(1064));
        assertEquals("hash2", db.queryLastUserInfoByUserId(7).getUserPassword());
        List<UserInfoBean> users = db.queryAllUserNameByAppId();
        assertEquals(2, users.size());
        assertEquals("tom", users.get(0).getUserName());
        List<UserInfoBean> guests = db.queryGuest();
        assertEquals(1, guests.size());
        // The guest's password is stored encoded; RSACoder.decode gives back the text it was saved
        // with.
        assertEquals("guestpw", RSACoder.decode(guests.get(0).getUserPassword()));

        db.deleteUser("tom");
        assertFalse(db.queryExistUserByAppId(7));
    }

    @Test
    public void ordersPageFromTheNewestAndKeepTheirStatus() {
        for (int i = 1; i <= 12; i++) {
            OrderHistory order = new OrderHistory();
            order.setAppId(1071);
            order.setUserId(7);
            order.setTransactionId("T" + i);
            order.setAmount(i + ".99");
            order.setStatus(0);
            order.setClientDate(String.format("2026-01-%02d 10:00:00", i));
            db.saveOrderListInfo(order);
        }
        db.updateOrderListInfo("T12", 1);

        // With twelve orders T1 to T12, newest first, the literal '' start gives the first page of
        // ten, T12 down to T3. Passing T3's client date gives the two older ones, T2 then T1.
        List<OrderHistory> first = db.getOrderListByUserId(1071, 7, "''");
        assertEquals(10, first.size());
        assertEquals("T12", first.get(0).getTransactionId());
        assertEquals(1, first.get(0).getStatus());
        assertEquals("12.99", first.get(0).getAmount());
        List<OrderHistory> next = db.getOrderListByUserId(1071, 7, first.get(9).getClientDate());
        assertEquals(2, next.size());
        assertEquals("T1", next.get(1).getTransactionId());
        assertTrue(db.getOrderListByUserId(1071, 8, "").isEmpty());
    }
}
