package app.notify;

/**
 * One entry of SuperGuideActivity's pool of popup classes. It has no content of its own, and
 * nothing in the app starts it.
 */
public abstract class CleanNotifyActivity extends NotifyActivity {
}
