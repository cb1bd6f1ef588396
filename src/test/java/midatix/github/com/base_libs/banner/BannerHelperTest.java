package midatix.github.com.base_libs.banner;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import midatix.github.com.base_libs.Utils.StringUtils;
import midatix.github.com.base_libs.download.DownloadManager;
import midatix.github.com.base_libs.item.BannerItem;
import midatix.github.com.base_libs.item.BaseBannerItem;
import mobi.alriro.newsticker.sticker.StickerManager;

@RunWith(RobolectricTestRunner.class)
public class BannerHelperTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final String root = DownloadManager.rootPath;
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        DownloadManager.rootPath = root;
    }

    private String order() {
        BannerHelper.reloadBanners(context);
        List<String> icons = new ArrayList<>();
        for (BaseBannerItem item : BannerHelper.getBanners(context)) {
            icons.add(((BannerItem) item).getBean().getIcon());
        }
        return icons.toString();
    }

    @Test
    public void savedOrderPutsTheLatestFirstAfterTheLocalPacks() throws Exception {
        DownloadManager.rootPath = tmp.newFolder().getPath();
        assertEquals("[emoji, love, party]", order());
        BannerHelper.addToStickerList(context, StickerManager.banners.get(2));
        assertEquals("[emoji, party, love]", order());
        StringUtils.writeFile("love,party,emoji,", DownloadManager.getSortFilePath());
        BannerHelper.addToStickerList(context, StickerManager.banners.get(1));
        assertEquals("party,emoji,love,", StringUtils.readFile(DownloadManager.getSortFilePath()));
        assertEquals("[love, emoji, party]", order());
    }
}
