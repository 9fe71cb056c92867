/*
 * Starts IabHelper setup with no billing service to bind to. It checks that the listener receives
 * a failed result whose response is RESPONSE_BILLING_UNAVAILABLE.
 */
package com.garlelio.sdk.util.iab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The plain Application in the config keeps the app's own Application class from running for this
 * test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IabHelperTest {
    private IabResult setupResult;

    @Test
    public void setupFailsWhenNoBillingService() {
        IabHelper helper = new IabHelper(RuntimeEnvironment.getApplication(), "");
        helper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                setupResult = result;
            }
        });
        // Runs queued main-looper work before the result is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(setupResult);
        assertTrue(setupResult.isFailure());
        assertEquals(IabHelper.RESPONSE_BILLING_UNAVAILABLE, setupResult.getResponse());
        helper.dispose();
    }
}
