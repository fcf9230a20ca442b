/*
 * Covers upgrading: a Google Play purchase that fails or is made to succeed, a licence key sent to
 * a local licence server, an empty key, and the licence expiry check at start-up. Version state is
 * read in two ways: UpgradeUtilities reads it through the context, and the application object
 * keeps its own copy in memory. The tests check both where they can differ. Async tasks run
 * inline, so a network call and its result handling finish before the next assert. restartApp
 * resets the in-memory copy, so the start-up check runs as if in a new process.
 */
package net.pririto;

import static net.pririto.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.util.Date;

import net.pririto.asynctasks.RestApiCallAsyncTask;
import net.pririto.billing.IabHelper;
import net.pririto.billing.IabResult;
import net.pririto.billing.Purchase;
import net.pririto.fragments.WeeklyOverviewFragment;
import net.pririto.licenceserver.LicenceServer;
import net.pririto.utilities.UpgradeUtilities;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * The upgrade screen, the start-up upgrade check, and what premium shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class UpgradeTest
{
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The Robolectric application is the app's own class, cast so its in-memory version state can
     * be read and reset.
     */
    private final PririToApp application = (PririToApp) context;

    @Before
    public void runTasksAtOnce()
    {
        // Runs tasks inline, so the licence call finishes inside sendLicenceKey.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private PurchaseActivity startPurchase()
    {
        return start(PurchaseActivity.class, new Intent(context, PurchaseActivity.class));
    }

    private String versionShown(Activity activity)
    {
        return ((TextView) activity.findViewById(R.id.purchaseversiontype)).getText().toString();
    }

    private void sendLicenceKey(Activity activity, String key)
    {
        ((EditText) activity.findViewById(R.id.purchaselicencekey)).setText(key);
        // Clicks send and then idles, so the queued request and its reply are handled before the
        // caller checks anything.
        activity.findViewById(R.id.purchaselicencekeysend).performClick();
        idle();
    }

    @Test
    public void theGooglePlayPurchaseFailsAndTheAppStaysBasic()
    {
        PurchaseActivity activity = startPurchase();

        // The activity keeps its own billing helper, and the test expects the purchase-failed
        // dialog.
        activity.findViewById(R.id.purchasegoogleplay).performClick();
        idle();

        // The message is formatted with an empty argument to get its fixed prefix. startsWith is
        // used because the real dialog adds detail after it.
        assertTrue(shadowOf(dialog()).getMessage().toString().startsWith(context.getString(R.string.wifitimetrackeractivity_purchase_failed, "")));
        assertEquals(UpgradeUtilities.VERSIONTYPE_BASIC, UpgradeUtilities.GetVersionType(context));
        assertEquals(context.getString(R.string.version_basic), versionShown(activity));
    }

    @Test
    public void aPaidPurchaseUpgradesToPremiumWhichShowsTheWeeklyView()
    {
        addDay(context, addTracker(context, "Office").getTrackerId(), daysAgo(1), 8, 12);
        PurchaseActivity activity = startPurchase();
        // Swaps in a helper whose launchPurchaseFlow reports an OK result at once with a Purchase
        // for the requested sku. The success path then runs without any billing service.
        activity.iabHelper = new IabHelper(activity, UpgradeUtilities.base64EncodedPublicKey)
        {
            @Override
            public void launchPurchaseFlow(Activity purchaser, String sku, int requestCode, OnIabPurchaseFinishedListener listener)
            {
                listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Paid in the test"), new Purchase(sku));
            }
        };

        activity.findViewById(R.id.purchasegoogleplay).performClick();
        idle();

        assertEquals(context.getString(R.string.wifitimetrackeractivity_thank_you_for_upgrading), shadowOf(dialog()).getMessage());
        assertEquals(context.getString(R.string.version_premium), versionShown(activity));
        // The upgrade is recorded as coming from Google Play.
        assertEquals(UpgradeUtilities.UPGRADETYPE_GOOGLEPLAY, UpgradeUtilities.GetUpgradeType(context));

        MainActivity main = start(MainActivity.class, new Intent(context, MainActivity.class));
        tap(main.findViewById(R.id.tabs), context.getString(R.string.week));
        for (android.support.v4.app.Fragment fragment : main.getSupportFragmentManager().getFragments())
        {
            if (fragment instanceof WeeklyOverviewFragment)
            {
                // In premium, the weekly page shows the 8 to 12 day as 4h 0m, and the
                // not-available note is gone.
                assertTrue(texts(fragment.getView()).contains("4h 0m"));
                assertFalse(texts(fragment.getView()).contains(context.getString(R.string.weekly_view_not_available_in_this_version)));
            }
        }
    }

    @Test
    public void theLicenceServerRefusesAKeyAndTheAppStaysBasic() throws Exception
    {
        // Port 0 lets the system pick a free port. The property then points the licence task at
        // this local server.
        HttpServer server = LicenceServer.start(0);
        System.setProperty(RestApiCallAsyncTask.LICENCE_SERVER_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort() + LicenceServer.PATH);
        try
        {
            PurchaseActivity activity = startPurchase();
            sendLicenceKey(activity, "ABCD-1234");

            boolean answered = false;
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(RestApiCallAsyncTask.class.getSimpleName()))
            {
                // The reply counts as a refusal when a log line from the task carries "Success:0".
                answered |= item.msg.contains("Success:0");
            }
            assertTrue(answered);
            assertEquals(UpgradeUtilities.VERSIONTYPE_BASIC, UpgradeUtilities.GetVersionType(context));
            // The in-memory copy on the application also stays basic.
            assertEquals(UpgradeUtilities.VERSIONTYPE_BASIC, application.getVersionType());
        }
        finally
        {
            // Clears the property and stops the server even when an assert fails, so other tests
            // do not reach a stopped server.
            System.clearProperty(RestApiCallAsyncTask.LICENCE_SERVER_PROPERTY);
            server.stop(0);
        }
    }

    @Test
    public void refusesAnEmptyLicenceKey()
    {
        PurchaseActivity activity = startPurchase();

        // A key of a single space is refused as empty.
        sendLicenceKey(activity, " ");

        assertEquals(context.getString(R.string.licence_key_required), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anExpiredLicenceFallsBackToBasicAtStartAndAValidOneStays()
    {
        // One day is 24 × 60 × 60 × 1000 = 86,400,000 ms.
        long day = 24L * 60 * 60 * 1000;
        // A premium licence whose expiry was yesterday.
        UpgradeUtilities.Upgrade(context, application, UpgradeUtilities.UPGRADETYPE_LICENSEKEY, UpgradeUtilities.VERSIONTYPE_PREMIUM, new Date(System.currentTimeMillis() - day));
        restartApp();
        start(MainActivity.class, new Intent(context, MainActivity.class));
        assertEquals(UpgradeUtilities.VERSIONTYPE_BASIC, application.getVersionType());
        assertEquals(UpgradeUtilities.VERSIONTYPE_BASIC, UpgradeUtilities.GetVersionType(context));
        // The fallback also clears the upgrade type to none.
        assertEquals(UpgradeUtilities.UPGRADETYPE_NONE, UpgradeUtilities.GetUpgradeType(context));

        // Now the expiry is tomorrow, so the check at start keeps premium.
        UpgradeUtilities.Upgrade(context, application, UpgradeUtilities.UPGRADETYPE_LICENSEKEY, UpgradeUtilities.VERSIONTYPE_PREMIUM, new Date(System.currentTimeMillis() + day));
        restartApp();
        start(MainActivity.class, new Intent(context, MainActivity.class));
        assertEquals(UpgradeUtilities.VERSIONTYPE_PREMIUM, application.getVersionType());
    }

    // The app's state lives in memory only, so a new process starts with its defaults
    private void restartApp()
    {
        // Resets the version to basic and clears the checked flag, so the next MainActivity start
        // runs the upgrade check again.
        application.setVersionType(UpgradeUtilities.VERSIONTYPE_BASIC);
        application.setCheckedForUpgrade(false);
    }
}
