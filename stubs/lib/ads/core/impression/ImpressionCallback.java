/*
 * Stand-in for the "lib.ads.core" impression callback, which no Maven registry serves.
 */
package lib.ads.core.impression;

public interface ImpressionCallback {
    void onImpression();
}
