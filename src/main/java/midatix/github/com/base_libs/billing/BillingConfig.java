package midatix.github.com.base_libs.billing;

public class BillingConfig {
    // False when the application finds no Google Play services.
    public static boolean googleServicesAvailable = true;
}
