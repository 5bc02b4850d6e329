package com.android.ttdown.model;

/**
 * One row of the settings list. An item with no icon and a negative type is a section header.
 */
public class SettingItem {
    public int type;
    public int iconRes;
    public String title;
    public String subTitle;
    public boolean showSwitch;
    public boolean checked;

    public SettingItem(int type, int iconRes, String title, String subTitle) {
        this.type = type;
        this.iconRes = iconRes;
        this.title = title;
        this.subTitle = subTitle;
    }
}
