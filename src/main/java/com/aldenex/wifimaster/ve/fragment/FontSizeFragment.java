/*
 * Shows a single animated font-size entry whose click opens a device font-size page and then a
 * guide screen. The static openFontSettings tries one of two component names, depending on
 * RomUtils checks. It falls back to the system display settings when neither applies or when
 * starting the chosen component throws.
 */
package com.aldenex.wifimaster.ve.fragment;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.lib.common.base.BaseBlurFragment;
import com.lib.common.utils.UserManager;
import com.lib.common.utils.RomUtils;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.ve.ay.FontSetGuideActivity;

public class FontSizeFragment extends BaseBlurFragment {

    @BindView(R.id.lottie_font_size)
    LottieAnimationView mLottieFontSize;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_font_size;
    }

    @OnClick(R.id.lottie_font_size)
    public void onFontSizeClick() {
        // When the user is not logged in, the click does nothing at all.
        if (!UserManager.getInstance().isLoggedIn()) {
            return;
        }
        openFontSettings(getActivity());
        // The guide activity is started 200 ms after the settings intent, so it is launched after
        // the settings page.
        mLottieFontSize.postDelayed(new Runnable() {
            @Override
            public void run() {
                FontSetGuideActivity.startSelf(getActivity());
            }
        }, 200);
    }

    /**
     * NEW_TASK is added so the settings screen is launched into its own task.
     */
    private static void openDisplaySettings(Activity activity) {
        Intent intent = new Intent(android.provider.Settings.ACTION_DISPLAY_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    // Opens the ROM-specific font size page, falling back to the system display settings
    public static void openFontSettings(final Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        ComponentName componentName = null;
        // The page-layout check wins, and the vivo component is tried only when it fails; on any
        // other ROM componentName stays null.
        if (RomUtils.hasPageLayoutSettings()) {
            componentName = new ComponentName("com.android.settings",
                    "com.android.settings.Settings$PageLayoutActivity");
        } else if (RomUtils.isVivo()) {
            componentName = new ComponentName("com.bbk.theme",
                    "com.bbk.theme.font.FontSizeBig");
        }

        // startActivity throws when the named component does not exist on the device, and any
        // exception here is routed to the display-settings fallback.
        if (componentName != null) {
            try {
                intent.setComponent(componentName);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            } catch (Exception e) {
                openDisplaySettings(activity);
            }
        } else {
            openDisplaySettings(activity);
        }
    }

}
