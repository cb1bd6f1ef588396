package mobi.alriro.common.activity.test;

import android.os.Bundle;
import android.widget.TextView;

import common.app.lib.base.store.client.BillingConnection;
import midatix.github.com.base_libs.activity.ads.BaseActivity;
import midatix.github.com.base_libs.billing.BillingConfig;
import mobi.alriro.quicksquarenew.R;

/**
 * Shows the Google state the app holds: whether Google Play services were found at start, and
 * the billing connection's response code (-1 while there is no connection).
 */
public class GoogleTestActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_google_test);
        ((TextView) findViewById(R.id.google_services)).setText(BillingConfig.googleServicesAvailable
                ? R.string.google_services_available : R.string.google_services_missing);
        ((TextView) findViewById(R.id.google_billing)).setText(
                getString(R.string.google_billing_code, BillingConnection.getResponseCode()));
    }
}
