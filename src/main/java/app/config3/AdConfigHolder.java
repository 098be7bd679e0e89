/*
 * Exposes one shared RemoteConfig through static getters that fall back to fixed values while the
 * config field is null. With no config, the three feature flags read as true, the count as 0, the
 * interval as 5, isEnabled as false and each of the ten rule getters as null. Once the field is
 * set, each getter reads one of its fields at call time, with no caching, so replacing the field
 * changes what every later call returns.
 */
package app.config3;

public class AdConfigHolder {

    /**
     * Static and protected, so one instance is shared by all callers and can be assigned from this
     * package or a subclass; nothing in this class writes it.
     */
    protected static RemoteConfig config;

    public static boolean isTertiaryEnabled() {
        return config != null ? config.flagA : true;
    }

    public static boolean isSecondaryEnabled() {
        return config != null ? config.flagC : true;
    }

    public static boolean isPrimaryEnabled() {
        return config != null ? config.flagB : true;
    }

    public static int getCount() {
        return config != null ? config.intA : 0;
    }

    public static int getInterval() {
        return config != null ? config.intB : 5;
    }

    public static boolean isEnabled() {
        // Unlike the three flag getters above, this one defaults to false, so a missing config
        // turns the feature off.
        return config != null && config.enabledFlag;
    }

    /**
     * Getter names and the rule fields they read follow different orders (this one reads
     * thirdRule, the next secondRule), so check each pairing before renaming or reordering.
     */
    public static RemoteConfig.ConfigRule getCurrentLevel() {
        return config != null ? config.thirdRule : null;
    }

    public static RemoteConfig.ConfigRule getTargetLevel() {
        return config != null ? config.secondRule : null;
    }

    public static RemoteConfig.ConfigRule getGoPlayGame() {
        return config != null ? config.sixthRule : null;
    }

    public static RemoteConfig.ConfigRule getLevelNotEnoughTitle() {
        return config != null ? config.fifthRule : null;
    }

    public static RemoteConfig.ConfigRule getLevelNotEnoughSubTitle() {
        return config != null ? config.firstRule : null;
    }

    public static RemoteConfig.ConfigRule getLevelNotEnoughText() {
        return config != null ? config.fourthRule : null;
    }

    public static RemoteConfig.ConfigRule getLevelNotEnoughBtn() {
        return config != null ? config.tenthRule : null;
    }

    public static RemoteConfig.ConfigRule getBalanceNotEnoughTitle() {
        return config != null ? config.ninthRule : null;
    }

    public static RemoteConfig.ConfigRule getBalanceNotEnoughSubTitle() {
        return config != null ? config.eighthRule : null;
    }

    public static RemoteConfig.ConfigRule getBalanceNotEnoughText() {
        return config != null ? config.seventhRule : null;
    }

    public static RemoteConfig.ConfigRule getBalanceNotEnoughBtn() {
        return config != null ? config.otherRule : null;
    }
}
