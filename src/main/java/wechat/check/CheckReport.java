/*
 * Base for check reports: subclasses set tag and build the report body text.
 */
package wechat.check;

public abstract class CheckReport {
    public String tag;

    public abstract String buildReport();
}
