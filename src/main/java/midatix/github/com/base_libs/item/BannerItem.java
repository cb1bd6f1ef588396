package midatix.github.com.base_libs.item;

import midatix.github.com.base_libs.bean.NewBannerBean;

/**
 * A pack in the sticker picker's pack list.
 */
public class BannerItem extends BaseBannerItem {
    private final NewBannerBean bean;

    public BannerItem(NewBannerBean bean) {
        this.bean = bean;
    }

    public NewBannerBean getBean() {
        return bean;
    }
}
