/*
 * Holds one pack's data, read through its getters; only online has a setter. Being Serializable,
 * it can be put into an Intent extra or a Bundle.
 */
package midatix.github.com.base_libs.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One sticker, background or pattern pack ("banner") of the pack list.
 */
public class NewBannerBean implements Serializable {
    /**
     * The pack's name: the sort file, the unlock flags, the pack's folder and its zip on the
     * server are all keyed by it.
     */
    private String icon;
    private String group;
    private String itemName;
    private int number;
    private String size;
    private String color;
    /**
     * Non-empty means the pack waits for a rewarded ad until it is unlocked or pro is bought.
     */
    private String adKey;
    private String adValue;
    private boolean local;
    private boolean online;
    // Only for pro users.
    private boolean pro;
    /**
     * These lists start empty, and the getters return them as they are, so a caller's changes go
     * into the bean itself.
     */
    private List<String> sampleSave = new ArrayList<>();
    private List<String> sampleOnline = new ArrayList<>();
    private List<String> effectSave = new ArrayList<>();
    private List<String> effectOnline = new ArrayList<>();

    public String getIcon() {
        return icon;
    }

    public String getGroup() {
        return group;
    }

    public String getItemName() {
        return itemName;
    }

    public int getNumber() {
        return number;
    }

    public String getSize() {
        return size;
    }

    public String getColor() {
        return color;
    }

    public String getAdKey() {
        return adKey;
    }

    public String getAdValue() {
        return adValue;
    }

    public boolean isLocal() {
        return local;
    }

    public boolean isPro() {
        return pro;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public List<String> getSampleSave() {
        return sampleSave;
    }

    public List<String> getSampleOnline() {
        return sampleOnline;
    }

    public List<String> getEffectSave() {
        return effectSave;
    }

    public List<String> getEffectOnline() {
        return effectOnline;
    }
}
