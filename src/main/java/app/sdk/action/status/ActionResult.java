/*
 * Check report for one handler's init outcome, tagged "ACTION", rendered as text for CheckLogger.
 */
package app.sdk.action.status;

import app.sdk.action.ActionConfig;
import wechat.check.CheckReport;

public class ActionResult extends CheckReport {
    public boolean success;
    public String errorMsg;
    public ActionConfig config;

    public ActionResult(ActionConfig config) {
        tag = "ACTION";
        this.config = config;
    }

    @Override
    public String buildReport() {
        StringBuilder builder = new StringBuilder();
        builder.append("【").append(tag).append("】").append("\n");
        builder.append("Status：").append(success ? "SUCCESS" : "FAIL").append("\n");
        // Example: success false, errorMsg "x" and config null give a header line, "Status：FAIL"
        // and "errorMsg：x". The config text is appended only when a config is present.
        if (!success) {
            builder.append("errorMsg：").append(errorMsg).append("\n");
        }
        if (config != null) {
            builder.append(config.toString());
        }
        return builder.toString();
    }
}
