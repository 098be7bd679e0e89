/*
 * A report tagged WECHAT whose body shows the tag, SUCCESS or FAIL taken from success, and then
 * the detail text.
 */
package wechat.check;

public class WechatCheckReport extends CheckReport {
    public String detail;
    public boolean success;

    public WechatCheckReport() {
        super.tag = "WECHAT";
    }

    @Override
    public String buildReport() {
        return new StringBuilder().append("【").append(super.tag).append("】").append("\n").append("config status：").append(this.success ? "SUCCESS" : "FAIL").append("\n").append(this.detail).toString();
    }
}
