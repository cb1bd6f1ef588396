package common.app.lib.base.store.pay;

/**
 * The one-time products: the pro unlock with its store price, and the sticker purchase.
 */
public class StickerConfig {
    public static String oneTimeProductId = "insquare_onetime";
    public static String oneTimePrice = "";
    public static String purchaseSku = "buy_sticker";
}
