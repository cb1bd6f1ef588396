package midatix.github.com.base_libs.billing;

public class BillingConfig {
    // False when the application finds no Google Play services.
    public static boolean googleServicesAvailable = true;
    // The one-time pro products of the other apps built from this code; this app's is
    // StickerConfig.oneTimeProductId.
    public static final String collageMakerOneTimeId = "collagemaker_onetime";
    public static final String photoEditorOneTimeId = "photoeditor_onetime";
    public static final String defaultOneTimeId = "fotocollage_onetime";
}
