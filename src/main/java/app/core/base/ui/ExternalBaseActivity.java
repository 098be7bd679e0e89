package app.core.base.ui;

import com.lib.common.base.BaseActivity;

/**
 * Base of the popups the app shows outside itself (over the home screen or other apps). While one
 * of them is on top, SGManager does not count the app as being in the foreground.
 */
public abstract class ExternalBaseActivity extends BaseActivity {
}
