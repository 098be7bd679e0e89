/*
 * Shows the quit popup after storing the caller's callback in a static field, which the dialog
 * invokes at most once and then clears.
 */
package com.to.tosdk.exit;

import androidx.fragment.app.FragmentManager;

/**
 * @Description 退出弹窗
 */
public class QuitPopupHelper {
    public static QuitPopupCallback callback;

    public static void show(FragmentManager manager, String adSceneId, QuitPopupCallback callback) {
        QuitPopupHelper.callback = callback;
        QuitPopupDialog.newInstance(manager, adSceneId);
    }
}
