/*
 * Checks that a status screen reports whether Google Play services are available, along with the
 * billing connection response code. PaidStore supplies a connected store, and the services flag is
 * flipped between two builds of the screen. After each test the flag's starting value is restored
 * and the store closed, since both are static.
 */
package mobi.alriro.common.activity.test;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.android.billingclient.api.PaidStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import midatix.github.com.base_libs.billing.BillingConfig;
import mobi.alriro.quicksquarenew.R;

@RunWith(RobolectricTestRunner.class)
public class GoogleTestActivityTest {
    /**
     * Read when the test object is built, before the test changes the flag.
     */
    private final boolean available = BillingConfig.googleServicesAvailable;

    @After
    public void tearDown() {
        BillingConfig.googleServicesAvailable = available;
        PaidStore.close();
    }

    /**
     * Builds a new screen on each call, so each call shows the flag as it is at that moment; the
     * two texts are joined with a space.
     */
    private String shown() {
        GoogleTestActivity activity = Robolectric.buildActivity(GoogleTestActivity.class).setup().get();
        return ((TextView) activity.findViewById(R.id.google_services)).getText() + " "
                + ((TextView) activity.findViewById(R.id.google_billing)).getText();
    }

    @Test
    public void showsServicesAndTheBillingResponseCode() {
        PaidStore.open(RuntimeEnvironment.getApplication());
        BillingConfig.googleServicesAvailable = true;
        // PaidStore.connect returns BillingResponseCode.OK, which prints as 0.
        assertEquals("Google Play services are available. Billing connection response code: 0", shown());
        BillingConfig.googleServicesAvailable = false;
        assertEquals("Google Play services are missing. Billing connection response code: 0", shown());
    }
}
