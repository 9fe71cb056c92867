package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Test helper: puts the billing stand-in (BillingStandIn) where IabHelper looks for the Google
 * Play billing service, through Robolectric's shadows. As a rule it installs the stand-in before
 * each test and resets it to unpaid after; install() may also be called alone.
 */
public class BillingStandInRule extends ExternalResource {
    private static final String BIND_ACTION = "com.android.vending.billing.InAppBillingService.BIND";
    private static final String VENDING_PACKAGE = "com.android.vending";

    @Override
    protected void before() {
        install(RuntimeEnvironment.getApplication());
    }

    @Override
    protected void after() {
        BillingStandIn.reset();
    }

    /** Registers a new stand-in for the bind intent of the billing service; it starts unpaid. */
    public static BillingStandIn install(Application app) {
        BillingStandIn.reset();
        BillingStandIn service = new BillingStandIn(app);
        Intent bind = new Intent(BIND_ACTION);
        bind.setPackage(VENDING_PACKAGE);
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = VENDING_PACKAGE;
        info.serviceInfo.name = BillingStandIn.class.getName();
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(bind, info);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(VENDING_PACKAGE, BillingStandIn.class.getName()), service);
        return service;
    }

    /**
     * Gives the activity the result of the stand-in's purchase screen it started last, as the
     * screen would (its result is the purchase the test set with setNextPurchase).
     */
    public static void finishPurchase(Activity activity) {
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentSenderRequest request = shadow.getLastIntentSenderRequest();
        Intent screen = shadow.getNextStartedActivity();
        if (request == null || screen == null || !BillingStandIn.ACTION_BUY.equals(screen.getAction())) {
            throw new IllegalStateException("no purchase screen of the billing stand-in was started");
        }
        shadow.callOnActivityResult(request.requestCode, Activity.RESULT_OK, screen);
    }
}
