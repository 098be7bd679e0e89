package app.sdk.action;

/**
 * Both shown implementations return early from init once already initialized.
 */
public interface ActionHandler {
    void onEventActive();
    void init(boolean needCheck);
    void onEventStartApp();
    void onEventPurchase();
    void onEventRegister();
}
