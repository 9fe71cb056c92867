/*
 * Stores users, the last user per app and order records in a local SQLite database. All methods
 * share one writable handle, opened lazily by getDataBase and closed by setDataBaseNULL. Most user
 * queries are limited to the current app id read from the SDK's game settings. Every user list is
 * built by queryUsers, ordered by clientDate newest first. Orders are read ten at a time, and the
 * caller passes the last row's clientDate to get the next page.
 */
package com.garlelio.sdk.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.bean.OrderHistory;
import com.garlelio.sdk.bean.UserInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * SDK本地数据库：用户、各应用最后登录的用户、订单记录
 * 密码按调用方给的明文保存；queryGuest返回的密码为RSACoder.encode的结果（游客登录用RSACoder.decode读取）
 */
public class NormalDBHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "sdk.db";
    /**
     * onUpgrade does nothing, so raising this number alone changes no tables.
     */
    private static final int DB_VERSION = 1;
    /** 订单记录每页条数 */
    private static final int ORDER_PAGE_SIZE = 10;

    private static final String TABLE_USER = "user_info";
    private static final String TABLE_LAST_LOGIN = "last_login";
    private static final String TABLE_ORDER = "order_history";

    /**
     * The cached handle shared by every method; only the open and close methods are synchronized.
     */
    private SQLiteDatabase db;

    public NormalDBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // userId alone is the primary key, so a user id can be stored under only one app at a
        // time, and a plain insert of an existing userId is rejected.
        db.execSQL("CREATE TABLE " + TABLE_USER + " (userId INTEGER PRIMARY KEY, appId INTEGER,"
                + " userName TEXT, userPassword TEXT, userType INTEGER, accountType INTEGER,"
                + " email TEXT, nickName TEXT, clientDate TEXT)");
        // One row per app, keyed by appId, so the replace in insertLastLogin overwrites that app's
        // previous user.
        db.execSQL("CREATE TABLE " + TABLE_LAST_LOGIN
                + " (appId INTEGER PRIMARY KEY, userId INTEGER)");
        // clientDate is TEXT, so ordering and the paging comparison are string comparisons; these
        // follow time order for the yyyy-MM-dd HH:mm:ss form.
        db.execSQL("CREATE TABLE " + TABLE_ORDER + " (transactionId TEXT PRIMARY KEY,"
                + " appId INTEGER, userId INTEGER, amount TEXT, currency TEXT, channel INTEGER,"
                + " status INTEGER, chargingType INTEGER, clientDate TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * 打开(必要时创建)数据库
     */
    public synchronized SQLiteDatabase getDataBase() {
        // Opened once and then reused; on a new database file, getWritableDatabase runs onCreate
        // first.
        if (db == null) {
            db = getWritableDatabase();
        }
        return db;
    }

    /**
     * 关闭数据库
     */
    public synchronized void setDataBaseNULL() {
        if (db != null) {
            // After the close, the next getDataBase call opens a new handle.
            db.close();
            db = null;
        }
    }

    /**
     * 某应用最后登录的用户id，没有时返回-1
     */
    public int querLastLoginByAppId(int appId) {
        Cursor c = getDataBase().rawQuery("SELECT userId FROM " + TABLE_LAST_LOGIN
                + " WHERE appId = ?", new String[] { String.valueOf(appId) });
        try {
            // Returns -1 when the app has no row yet.
            return c.moveToFirst() ? c.getInt(0) : -1;
        } finally {
            c.close();
        }
    }

    public void insertLastLogin(int appId, int userId) {
        ContentValues values = new ContentValues();
        values.put("appId", appId);
        values.put("userId", userId);
        // replace removes any row with the same appId before inserting, which keeps one last user
        // per app.
        getDataBase().replace(TABLE_LAST_LOGIN, null, values);
    }

    public UserInfoBean queryLastUserInfoByUserId(int userId) {
        // Matches on userId only, across all apps, and returns null when there is no row.
        List<UserInfoBean> users = queryUsers("userId = ?", new String[] { String.valueOf(userId) });
        return users.isEmpty() ? null : users.get(0);
    }

    /**
     * 当前应用中是否已保存该用户
     */
    public boolean queryExistUserByAppId(int userId) {
        // Checks both the userId and the current app, so a user saved under another app id counts
        // as absent here.
        return !queryUsers("userId = ? AND appId = ?",
                new String[] { String.valueOf(userId), currentAppId() }).isEmpty();
    }

    /**
     * exist为true时更新该用户，否则新增
     */
    public void insertOrUpdate(UserInfoBean user, boolean exist) {
        ContentValues values = new ContentValues();
        values.put("userId", user.getUserId());
        values.put("appId", user.getAppId());
        values.put("userName", user.getUserName());
        values.put("userPassword", user.getUserPassword());
        values.put("userType", user.getUserType());
        values.put("accountType", user.getAccountType());
        values.put("email", user.getEmail());
        values.put("nickName", user.getNickName());
        values.put("clientDate", user.getClientDate());
        // The update matches on userId only, so it can also rewrite appId. With exist false and a
        // userId already stored, insert is rejected by the key and the old row stays.
        if (exist) {
            getDataBase().update(TABLE_USER, values, "userId = ?",
                    new String[] { String.valueOf(user.getUserId()) });
        } else {
            getDataBase().insert(TABLE_USER, null, values);
        }
    }

    /**
     * 当前应用保存的所有用户，最近登录的在前
     */
    public List<UserInfoBean> queryAllUserNameByAppId() {
        return queryUsers("appId = ?", new String[] { currentAppId() });
    }

    /**
     * 当前应用保存的游客(userType为0)，最近登录的在前；密码为RSACoder.encode后的形式
     */
    public List<UserInfoBean> queryGuest() {
        // userType 0 marks a guest in this query.
        List<UserInfoBean> guests = queryUsers("appId = ? AND userType = 0",
                new String[] { currentAppId() });
        for (UserInfoBean guest : guests) {
            // Only the returned objects change; the database row keeps its stored value. A null
            // stored password makes encode throw IllegalStateException.
            guest.setUserPassword(RSACoder.encode(guest.getUserPassword()));
        }
        return guests;
    }

    public void deleteUser(String userName) {
        // Deletes by name within the current app only, so rows with the same name under other app
        // ids are kept.
        getDataBase().delete(TABLE_USER, "userName = ? AND appId = ?",
                new String[] { userName, currentAppId() });
    }

    public void updateUserEmail(String email, int userId, int appId) {
        ContentValues values = new ContentValues();
        values.put("email", email);
        // Uses the appId given by the caller, not the current app id.
        getDataBase().update(TABLE_USER, values, "userId = ? AND appId = ?",
                new String[] { String.valueOf(userId), String.valueOf(appId) });
    }

    /**
     * 某用户的订单，按clientDate从新到旧，每页10条。
     * lastTime为空或''时从最新的开始，否则只取clientDate早于lastTime的（格式yyyy-MM-dd HH:mm:ss）
     */
    public List<OrderHistory> getOrderListByUserId(int appId, int userId, String lastTime) {
        String selection = "appId = ? AND userId = ?";
        String[] args = new String[] { String.valueOf(appId), String.valueOf(userId) };
        // Null, empty or the two-character text '' starts from the newest rows. Passing the last
        // returned row's clientDate gets the next ten older rows. Because the test is strict, rows
        // that share exactly that clientDate are not returned on the next page.
        if (lastTime != null && lastTime.length() > 0 && !lastTime.equals("''")) {
            selection += " AND clientDate < ?";
            args = new String[] { args[0], args[1], lastTime };
        }
        Cursor c = getDataBase().query(TABLE_ORDER, null, selection, args, null, null,
                "clientDate DESC", String.valueOf(ORDER_PAGE_SIZE));
        List<OrderHistory> orders = new ArrayList<OrderHistory>();
        try {
            // Each column is looked up by name, so the mapping doesn't depend on the table's
            // column order.
            while (c.moveToNext()) {
                OrderHistory order = new OrderHistory();
                order.setAppId(c.getInt(c.getColumnIndex("appId")));
                order.setUserId(c.getInt(c.getColumnIndex("userId")));
                order.setTransactionId(c.getString(c.getColumnIndex("transactionId")));
                order.setAmount(c.getString(c.getColumnIndex("amount")));
                order.setCurrency(c.getString(c.getColumnIndex("currency")));
                order.setChannel(c.getInt(c.getColumnIndex("channel")));
                order.setStatus(c.getInt(c.getColumnIndex("status")));
                order.setChargingType(c.getInt(c.getColumnIndex("chargingType")));
                order.setClientDate(c.getString(c.getColumnIndex("clientDate")));
                orders.add(order);
            }
        } finally {
            c.close();
        }
        return orders;
    }

    public void saveOrderListInfo(OrderHistory order) {
        ContentValues values = new ContentValues();
        values.put("transactionId", order.getTransactionId());
        values.put("appId", order.getAppId());
        values.put("userId", order.getUserId());
        values.put("amount", order.getAmount());
        values.put("currency", order.getCurrency());
        values.put("channel", order.getChannel());
        values.put("status", order.getStatus());
        values.put("chargingType", order.getChargingType());
        values.put("clientDate", order.getClientDate());
        // A plain insert: an already stored transactionId is rejected by the primary key and the
        // old row is kept.
        getDataBase().insert(TABLE_ORDER, null, values);
    }

    public void updateOrderListInfo(String transactionId, int status) {
        ContentValues values = new ContentValues();
        values.put("status", status);
        // Changes only the status of the matching transaction; when nothing matches, nothing
        // changes.
        getDataBase().update(TABLE_ORDER, values, "transactionId = ?", new String[] { transactionId });
    }

    private List<UserInfoBean> queryUsers(String selection, String[] args) {
        Cursor c = getDataBase().query(TABLE_USER, null, selection, args, null, null,
                "clientDate DESC");
        List<UserInfoBean> users = new ArrayList<UserInfoBean>();
        try {
            while (c.moveToNext()) {
                UserInfoBean user = new UserInfoBean();
                user.setUserId(c.getInt(c.getColumnIndex("userId")));
                user.setAppId(c.getInt(c.getColumnIndex("appId")));
                user.setUserName(c.getString(c.getColumnIndex("userName")));
                user.setUserPassword(c.getString(c.getColumnIndex("userPassword")));
                user.setUserType(c.getInt(c.getColumnIndex("userType")));
                user.setAccountType(c.getInt(c.getColumnIndex("accountType")));
                user.setEmail(c.getString(c.getColumnIndex("email")));
                user.setNickName(c.getString(c.getColumnIndex("nickName")));
                user.setClientDate(c.getString(c.getColumnIndex("clientDate")));
                users.add(user);
            }
        } finally {
            c.close();
        }
        return users;
    }

    private static String currentAppId() {
        // Read on every call, so queries follow whatever app id the SDK holds at that moment; the
        // game bean must be set before any query that uses it.
        return String.valueOf(TorveRiaSDK.getInstance().getGameBean().getAppId());
    }
}
