/*
 * Stand-in for the feeds popup SDK's item model, which no Maven registry serves: one feeds entry
 * as the popup shows it.
 */
package feeds.sdk.node.popup.model;

public class FeedsItem {
    public String title;
    public String subtitle;
}
