/*
 * Writes a CheckReport to Logger at info level, framed by two banner lines that carry the report's
 * tag.
 */
package wechat.check;

import com.to.base.common.Logger;

public class CheckLogger {
    private static final String TAG = "ToSdkChecking";
    /**
     * Read once when the class loads, so later changes to Logger.isEnabled() do not affect log.
     */
    private static boolean enabled = Logger.isEnabled();

    public static void log(CheckReport checkReport) {
        if (enabled) {
            logReport(checkReport);
        }
    }

    private static void logReport(CheckReport checkReport) {
        Logger.info(TAG, new StringBuilder().append(String.format("\n********************************** TOSDK【%s】Checking *************************************\n", new Object[]{checkReport.tag})).append(checkReport.buildReport()).append(String.format("\n********************************** TOSDK【%s】Checking *************************************", new Object[]{checkReport.tag})));
    }
}
