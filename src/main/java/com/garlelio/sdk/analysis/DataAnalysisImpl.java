package com.garlelio.sdk.analysis;

import android.app.Activity;

import java.util.List;

/**
 * 数据统计接口
 */

public interface DataAnalysisImpl {

    /**
     * 初始化统计数据，初始化统计SDK
     *
     * @param activity
     */
    void onInit(Activity activity);

    /**
     * 统计注册
     *
     * @param method
     * @param activity
     */
    void onRegister(int method, Activity activity);

    /**
     * 统计登录
     *
     * @param type
     * @param activity
     */
    void onLogin(int type, Activity activity);

    /**
     * 统计支付
     *
     * @param type
     * @param order_id 游戏订单id
     * @param amount   充值金额
     * @param currency 充值货币类型  USD EUR 等货币类型
     */
    void onPay(int type, String order_id, double amount, String currency, Activity activity);

    /**
     * 获取product_id
     */
    List<String> getProductInfos();

    /**
     * 统计角色创建
     *
     * @param activity
     */
    void onCreateRole(Activity activity);

    /**
     * CPI统计
     *
     * @param activity
     */
    void onCPITracking(Activity activity);
}
