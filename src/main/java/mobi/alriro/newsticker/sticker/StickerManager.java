package mobi.alriro.newsticker.sticker;

import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.bean.NewBannerBean;
import mobi.alriro.common.application.FotoCollageApplication;

/**
 * The pack list that ships with the app, read from the asset sticker/banners.json at start.
 */
public class StickerManager {
    public static final String ASSET = "sticker/banners.json";
    public static List<NewBannerBean> banners = new ArrayList<>();

    public static void init() {
        StringBuilder json = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                FotoCollageApplication.appContext.getAssets().open(ASSET), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                json.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        banners = AppUtils.parseJson(json.toString(), new TypeToken<List<NewBannerBean>>() {
        }.getType());
    }
}
