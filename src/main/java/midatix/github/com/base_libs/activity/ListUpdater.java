package midatix.github.com.base_libs.activity;

import midatix.github.com.base_libs.bean.NewBannerBean;

/**
 * A background or pattern list on screen (DownloadManager.listUpdateTarget): told when one of its
 * packs is ready to use.
 */
public interface ListUpdater {
    void updateList(NewBannerBean banner);
}
