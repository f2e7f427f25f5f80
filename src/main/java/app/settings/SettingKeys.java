/*
 * Lists the setting field names in one fixed order.
 */
package app.settings;

public interface SettingKeys {
    String[] settingKeys = new String[]{
            "id",
            "duration",
            "durationUnit",
            "doubleTap",
            "randomSelect",
            "scaleType"
    };
}
