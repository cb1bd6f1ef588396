package collage.lib.common.core.memory;

import midatix.github.com.base_libs.Utils.AppUtils;

/**
 * Turns MemoryConfig.memoryClass into the image size limits, by the application's memory tiers:
 * 128 MB or less is low, below 256 MB mid, else high.
 */
public class MemoryInitializer {

    public static void init() {
        int side;
        if (MemoryConfig.memoryClass <= 128) {
            side = 1280;
        } else if (MemoryConfig.memoryClass < 256) {
            side = 2048;
        } else {
            side = 3072;
        }
        AppUtils.maxSide = side;
        AppUtils.halfMaxSide = side / 2;
        AppUtils.maxTextureSize = side;
        AppUtils.maxImageSize = side / 2;
    }
}
