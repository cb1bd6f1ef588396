package common.app.lib.base.store.pay;

/**
 * The subscriptions and their store prices; a price stays empty until the store gives one.
 */
public class PurchaseUtil {
    public static final String yearSku = "insquare_subscribe_year";
    public static final String monthSku = "insquare_subscribe_month";
    public static String yearPrice = "";
    public static String monthPrice = "";
}
