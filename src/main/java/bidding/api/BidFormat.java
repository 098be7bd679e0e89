/*
 * Mutable pair of an integer format and a string key.
 */
package bidding.api;

public class BidFormat {

    public int format;

    public String key;
}
