/*
 * Single-method callback through which a BidResult is delivered.
 */
package bidding.api;

public interface ResultCallback {

    void onResult(BidResult result);

}
