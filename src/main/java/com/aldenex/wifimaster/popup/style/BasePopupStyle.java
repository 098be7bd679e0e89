/*
 * Builds popup styles whose texts and settings come from a remote config rule picked by trigger
 * source. The constructor stores the source and looks up the rule once. Each text getter then
 * picks a random entry from one of the rule's string arrays, and falls back to a built-in default
 * when the rule or the array is absent. Subclasses add only the layout, icon and animation path.
 */
package com.aldenex.wifimaster.popup.style;

import java.util.Random;

import app.config3.AdConfigHolder;
import app.config3.RemoteConfig;
import app.config4.FirstInitHelper;
import com.aldenex.wifimaster.launchsource.SplashSource;
import common.annotation.MaybeNull;

public abstract class BasePopupStyle implements PopupStyle {

    /**
     * Trigger source set by the factory; the common-guide subclasses switch on it to pick an
     * animation folder.
     */
    @SplashSource.SourceAnnotation
    protected int type;

    /**
     * Sources outside the eight cases below leave config null, so isEnabled returns false and
     * every text getter returns its default.
     */
    protected BasePopupStyle(@SplashSource.SourceAnnotation int type) {
        this.type = type;
        // Pick the remote popup config that belongs to this trigger source
        switch (type) {
            case 6:
                config = AdConfigHolder.getCurrentLevel();
                break;
            case 7:
                config = AdConfigHolder.getTargetLevel();
                break;
            case 8:
                config = AdConfigHolder.getGoPlayGame();
                break;
            case 9:
                config = AdConfigHolder.getLevelNotEnoughTitle();
                break;
            case 13:
                config = AdConfigHolder.getLevelNotEnoughSubTitle();
                break;
            case 14:
                config = AdConfigHolder.getLevelNotEnoughText();
                break;
            case 15:
                config = AdConfigHolder.getLevelNotEnoughBtn();
                break;
            case 16:
                config = AdConfigHolder.getBalanceNotEnoughTitle();
                break;
        }

    }

    /**
     * Assigned only in the constructor; it has no initializer, so it keeps that value even though
     * it is declared after the constructor.
     */
    @MaybeNull
    protected RemoteConfig.ConfigRule config;


    /**
     * Picks an index with equal chance; for example, a three-entry array gives index 0, 1 or 2. A
     * null or empty array yields defVal. A new Random is created on each call.
     */
    protected static String pickRandom(String[] list, String defVal) {
        if (list == null || list.length == 0) {
            return defVal;
        }
        int totalCount = list.length;
        int index = new Random().nextInt(totalCount);
        return list[index];
    }

    @Override
    public String getButtonText() {
        return pickRandom(config == null ? null : config.whitelist, "立即清理");
    }

    @Override
    public int getThemeColor() {
        if (config == null) {
            return 0;
        }
        // While FirstInitHelper reports the first day, the rule's minCount is returned, and
        // maxCount after that; with no rule the result is 0.
        return FirstInitHelper.isWithinFirstDay() ? config.minCount : config.maxCount;
    }

    @Override
    public String getTitle() {
        return pickRandom(config == null ? null : config.keys, "警告⚠️");
    }

    @Override
    public String getDeepCleanTitle() {
        return pickRandom(config == null ? null : config.extras, "深度清理");
    }

    @Override
    public String getActionText() {
        return pickRandom(config == null ? null : config.blacklist, "请立即清理");
    }

    @Override
    public boolean isEnabled() {
        // True only when a rule was found for this source and that rule's own flag is on.
        return config != null && config.enabled;
    }
}
