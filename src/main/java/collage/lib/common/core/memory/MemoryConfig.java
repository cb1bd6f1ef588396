package collage.lib.common.core.memory;

public class MemoryConfig {
    // The heap limit in MB, as ActivityManager.getMemoryClass gives it.
    public static int memoryClass;
}
