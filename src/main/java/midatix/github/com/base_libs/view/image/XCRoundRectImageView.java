package midatix.github.com.base_libs.view.image;

/**
 * The corner radius, in pixels, that the app sets for its rounded pictures.
 */
public class XCRoundRectImageView {
    public static int roundRadius = 0;
}
