/*
 * Contract each event backend implements: setup plus activate, start, purchase, register events.
 */
package app.sdk.action;

public interface ActionHandler {
    void activate();
    void init(boolean needCheck);
    void startApp();
    void purchase();
    void register();
}
