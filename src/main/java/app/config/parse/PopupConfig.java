/*
 * Plain holder for one popup section of the remote config, filled field by field by ConfigParser.
 */
package app.config.parse;

public class PopupConfig {

    public boolean isSwitchOn;
    public boolean isMobileAuto;
    public int triggerInterval;
    public int timeInterval;
    public int showCount;
    public int maxShows;
    public int[] nodeIds;         // 节点 ID 列表
}
