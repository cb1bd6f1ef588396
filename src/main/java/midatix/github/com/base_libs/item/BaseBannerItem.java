package midatix.github.com.base_libs.item;

/**
 * One entry of the sticker picker's pack list.
 */
public abstract class BaseBannerItem {
}
