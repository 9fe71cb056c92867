/*
 * Checks that UserFormBean.getParamMaps adds an MD5 sign, made from its fields and the app key,
 * next to the plain fields.
 */
package com.garlelio.sdk.bean.param;

import static org.junit.Assert.assertEquals;

import java.util.Map;

import org.junit.Test;

public class FormBeanSignTest {
    @Test
    public void loginFormSignsItsFieldsInOrderWithTheAppKey() {
        UserFormBean form = new UserFormBean();
        form.setOperator(1);
        form.setAppId(1071);
        form.setUserName("tom");
        form.setPassword("abc123");
        form.setSource(2);
        form.setAdvChannel("gp");
        // The device is set but is not part of the signed string.
        form.setDevice("phone");
        Map<String, Object> params = form.getParamMaps("k");
        // MD5 of "1" + "1071" + "tom" + "abc123" + "2" + "gp" + "k"
        assertEquals("ba59516ea26bc2dd9de0f76264642167", params.get("sign"));
        assertEquals("tom", params.get("userName"));
    }
}
