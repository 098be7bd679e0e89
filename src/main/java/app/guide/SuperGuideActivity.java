/*
 * Shows a full-screen guide popup whose layout, texts, animation and countdown come from a
 * PopupStyle that PopupStyleFactory builds from the launch source in the intent. onCreate resolves
 * the style, then initViews binds the views and setupContent fills them and wires the close,
 * action and root-tap handlers. onStart starts a one-time countdown on an action button, and when
 * it ends while the activity is visible it fires the same action path as a button tap. Every exit
 * except the close handler goes through handleAction, which may open a detail screen chosen by
 * popupType, reports the click to SGManager and finishes.
 */
package app.guide;

import app.notify.AlertNotifyActivity;
import app.notify.BatteryNotifyActivity;
import app.notify.InstallNotifyActivity;
import app.notify.PackageNotifier;
import app.notify.CleanNotifyActivity;
import app.notify.CoolNotifyActivity;
import app.notify.ChargeNotifyActivity;
import app.notify.UnlockNotifyActivity;
import app.notify.NetworkNotifyActivity;
import app.notify.HomeNotifyActivity;
import app.notify.NotifyActivity;
import app.notify.UninstallNotifyActivity;
import app.notify.MemoryNotifyActivity;
import app.notify.StorageNotifyActivity;
import app.notify.SpeedNotifyActivity;
import app.notify.SecurityNotifyActivity;
import app.notify.VirusNotifyActivity;
import app.notify.TrafficNotifyActivity;
import app.notify.SignalNotifyActivity;
import app.notify.DeviceNotifyActivity;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.lib.common.base.BaseActivity;
import com.lib.common.utils.Logger;
import com.to.base.common.SpHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.tosdk.ChannelInfoListener;
import com.aldenex.wifimaster.launchsource.SplashSource;
import com.aldenex.wifimaster.popup.style.PopupStyle;
import com.aldenex.wifimaster.popup.style.PopupStyleFactory;
import com.aldenex.wifimaster.ve.ay.wf.SGManager;
import com.wifi.big.big.R;

import java.util.Random;

import analytics.umeng.UmengEventBuilder;
import app.config3.AdConfigHolder;

public class SuperGuideActivity extends BaseActivity implements ChannelInfoListener, View.OnClickListener {

    // Pool of popup activities, one of which is picked at random
    private static final Class<?>[] POPUP_CLASSES = {
            AlertNotifyActivity.class,
            BatteryNotifyActivity.class,
            InstallNotifyActivity.class,
            PackageNotifier.class,
            CleanNotifyActivity.class,
            CoolNotifyActivity.class,
            ChargeNotifyActivity.class,
            UnlockNotifyActivity.class,
            NetworkNotifyActivity.class,
            HomeNotifyActivity.class,
            NotifyActivity.class,
            UninstallNotifyActivity.class,
            MemoryNotifyActivity.class,
            StorageNotifyActivity.class,
            SpeedNotifyActivity.class,
            SecurityNotifyActivity.class,
            VirusNotifyActivity.class,
            TrafficNotifyActivity.class,
            SignalNotifyActivity.class,
            DeviceNotifyActivity.class
    };

    /**
     * Resolved once in onCreate. It supplies the layout, the texts, the Lottie path or icon, and
     * the countdown length, and it is non-null whenever setupContent and startCountDown run.
     */
    private PopupStyle guideInfo;
    /**
     * Only the current timer; cancelCountDown nulls it, so the repeated cancels from close, action
     * and onDestroy do nothing after the first.
     */
    private CountDownTimer countDownTimer;
    /**
     * countdownStarted makes onStart launch the countdown at most once per instance; resumed is
     * true between onStart and onStop and decides whether a finished countdown triggers the
     * action.
     */
    private boolean countdownStarted, resumed;

    /**
     * Launch source read from the intent; it selects the destination in handleAction and the
     * preference key and event name in markNoPrompt.
     */
    @SplashSource.SourceAnnotation
    private int popupType;

    View rootView, closeView;
    ImageView ivClose;
    LottieAnimationView lottieAnimation;
    TextView tvTitle, tvSubtitle, tvAction1, tvAction2;
    CheckBox cbNoTips;

    @Override
    protected int getLayoutId() {
        // This reads guideInfo, so onCreate resolves it before calling super.onCreate, after which
        // findViewById works. Without a popup style no layout is set.
        return guideInfo == null ? 0 : guideInfo.getLayoutRes();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        popupType = SplashSource.getFrom(getIntent());
        guideInfo = PopupStyleFactory.create(popupType);
        // With no style the activity closes at once, but super.onCreate is still called first
        // because Android requires every onCreate to call through to its super method.
        if (guideInfo == null) {
            super.onCreate(savedInstanceState);
            finish();
            return;
        }
        // initViews and setupContent must run after super.onCreate has set the layout, and in this
        // order, since setupContent uses the views that initViews looks up.
        super.onCreate(savedInstanceState);
        initViews();
        setupContent();
    }

    private void initViews() {
        rootView = findViewById(R.id.root);
        ivClose = findViewById(com.lib.common2.R.id.iv_close);
        closeView = findViewById(R.id.v_close);
        lottieAnimation = findViewById(R.id.lottie_animation);
        tvTitle = findViewById(com.lib.common2.R.id.tv_title);
        tvSubtitle = findViewById(com.lib.common2.R.id.tv_subtitle);
        tvAction1 = findViewById(R.id.tv_action1);
        tvAction2 = findViewById(R.id.tv_action2);
        cbNoTips = findViewById(R.id.rb_no_tips);
        // A tap anywhere on the root reaches onClick and dismissPopup, which reports type 2 but
        // still opens the destination for popupType.
        rootView.setOnClickListener(this);
    }

    /**
     * Uniform pick from POPUP_CLASSES with a fresh Random on each call, so consecutive calls can
     * return the same class.
     */
    public static Class<?> randomPopupClass() {
        return POPUP_CLASSES[new Random().nextInt(POPUP_CLASSES.length)];
    }

    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Close path: records the opt-out first if the box is ticked, then stops the countdown and
     * finishes without handleAction, so no destination opens and no click is reported to
     * SGManager.
     */
    private final View.OnClickListener dismissListener = new View.OnClickListener() {
        @SensorsDataInstrumented
        @Override
        public void onClick(View v) {
            if (cbNoTips.isChecked()) {
                markNoPrompt();
            }
            cancelCountDown();
            finish();
            overridePendingTransition(R.anim.anim_main_in, R.anim.anim_alpha_out);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    private void setupContent() {
        boolean showCheckBox = AdConfigHolder.isPrimaryEnabled();
        // Only one close target receives the listener, the icon or the separate close view
        // depending on isTertiaryEnabled.
        if (AdConfigHolder.isTertiaryEnabled()) {
            ivClose.setOnClickListener(dismissListener);
        } else {
            closeView.setOnClickListener(dismissListener);
        }
        cbNoTips.setVisibility(showCheckBox ? View.VISIBLE : View.GONE);
        SGManager.saveGuideShow();
        SGManager.onShowPopup(popupType);

        // Each text view is optional in the layout. Each text goes through formatRandomRange
        // before Html.fromHtml, so a "[a-b]" range becomes a number before the HTML markup is
        // rendered.
        if (tvTitle != null) {
            tvTitle.setText(Html.fromHtml(formatRandomRange(guideInfo.getTitle())));
        }
        if (tvSubtitle != null) {
            tvSubtitle.setText(Html.fromHtml(formatRandomRange(guideInfo.getActionText())));
        }
        if (tvAction1 != null) {
            tvAction1.setText(Html.fromHtml(formatRandomRange(guideInfo.getButtonText())));
            tvAction1.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    handleAction(1);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        // The second button reports the same click type 1 as the first.
        if (tvAction2 != null) {
            tvAction2.setText(Html.fromHtml(formatRandomRange(guideInfo.getDeepCleanTitle())));
            tvAction2.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    handleAction(1);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        // A Lottie path "p" loads "p/data.json" with images from "p/images" and loops forever;
        // without a path a non-zero icon id is shown as a static image, and otherwise the view
        // keeps what the layout gave it.
        if (lottieAnimation != null) {
            if (guideInfo.getLottiePath() != null) {
                lottieAnimation.setAnimation(guideInfo.getLottiePath() + "/data.json");
                lottieAnimation.setImageAssetsFolder(guideInfo.getLottiePath() + "/images");
                lottieAnimation.setRepeatCount(ObjectAnimator.INFINITE);
                lottieAnimation.playAnimation();
            } else if (guideInfo.getIconRes() != 0) {
                lottieAnimation.setImageResource(guideInfo.getIconRes());
            }
        }
    }

    @Override
    protected void onDestroy() {
        cancelCountDown();
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        resumed = true;
        if (!countdownStarted) {
            countdownStarted = true;
            // The countdown label goes on tvAction2 when the layout has it, otherwise on
            // tvAction1; with neither there is no countdown.
            if (tvAction2 != null) {
                startCountDown(tvAction2);
            } else if (tvAction1 != null) {
                startCountDown(tvAction1);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Once this is false, a countdown that ends while the activity is stopped only restores
        // the label.
        resumed = false;
    }

    private void startCountDown(final TextView textView) {
        // The value from getThemeColor is the countdown length in seconds; zero or less starts no
        // timer, and the popup waits for the user.
        int countDownSec = guideInfo.getThemeColor();
        Logger.debug("SuperGuideManager", "countDownSec = " + countDownSec);
        if (countDownSec <= 0) {
            return;
        }
        // Captured once so that each tick appends its suffix to the original label and not to the
        // previous tick's text.
        final String OriginalText = textView.getText().toString();
        countDownTimer = new CountDownTimer(countDownSec * 1000, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division floors and the +1 rounds up, so 4300 ms left shows "(5s)" and
                // no tick shows "(0s)".
                int seconds = (int) (millisUntilFinished / 1000);
                textView.setText(OriginalText + String.format("(%ds)", seconds + 1));
            }

            @Override
            public void onFinish() {
                textView.setText(OriginalText);
                if (resumed) {
                    handleAction(3);
                }
            }
        };
        countDownTimer.start();
    }

    /**
     * Root-tap exit; it reports click type 2 through handleAction.
     */
    public void dismissPopup() {
        handleAction(2);
    }

    /**
     * Click types are 1 for an action button, 2 for a root tap and 3 for the countdown end. The
     * timer is cancelled first so that it cannot fire again while the activity closes.
     */
    private void handleAction(int type) {
        cancelCountDown();
        // Types 6 and 7 open AccelerateDetailActivity, 8 opens WifiOptimizeActivity, and 9 and 13
        // open CoolingDetailActivity; any other type only reports and closes.
        switch (popupType) {
            case 7:
                // no break
            case 6:
                AccelerateDetailActivity.start(this, popupType);
                break;
            case 8:
                WifiOptimizeActivity.start(this, popupType);
                break;
            case 9:
                // no break
            case 13:
                CoolingDetailActivity.start(this, popupType);
                break;
        }
        SGManager.onClickPopup(popupType, type);
        finish();
        overridePendingTransition(R.anim.anim_main_in, R.anim.anim_alpha_out);
    }

    public void markNoPrompt() {
        // Stores the opt-out time under a key suffixed with popupType; type 9, for example, writes
        // "SP_KEY_EXTERNAL_NEVER_NOTIFY9".
        SpHelper.getInstance("cleaner_cache")
                .putLong("SP_KEY_EXTERNAL_NEVER_NOTIFY" + popupType,
                        System.currentTimeMillis());
        // Only types 6, 7, 8, 9 and 13 get an event name; for the rest the name stays empty and
        // nothing is uploaded.
        String eventName = "";
        switch (popupType) {
            case 9:
                eventName = "click_no_prompt_from_charge_popup";
                break;
            case 7:
                eventName = "click_no_prompt_from_unlock_popup";
                break;
            case 8:
                eventName = "click_no_prompt_from_switch_network_popup";
                break;
            case 6:
                eventName = "click_no_prompt_from_home_popup";
                break;
            case 13:
                eventName = "click_no_prompt_from_unplug_popup";
                break;
        }
        if (!TextUtils.isEmpty(eventName)) {
            UmengEventBuilder.of(eventName).upload();
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        // Only the root view registers this listener in the code here, and the id check limits
        // dismissal to it.
        if (view.getId() == R.id.root) {
            dismissPopup();
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Back does nothing, so the popup closes only through the close target, a root tap, an action
     * button or the countdown.
     */
    @Override
    public void onBackPressed() {
        // 不执行默认事件
    }

    // Replaces a "[min-max]" range in the text with a random number from that range
    private String formatRandomRange(String sentence) {
        // Example: "Saved [10-30] MB" gives the template "Saved %s MB" and the bounds 10 and 30,
        // and the result is "Saved 23 MB" for a draw of 23.
        try {
            // All three markers must be present, otherwise the text is returned unchanged.
            if (!sentence.contains("-") || !sentence.contains("[") || !sentence.contains("]")) {
                return sentence;
            }
            int posA = sentence.indexOf("[");
            int posB = sentence.indexOf("]");
            // Uses only the first "[" and the first "]"; if "]" comes first, substring throws and
            // the catch returns the input.
            String strNum = sentence.substring(posA, posB + 1);
            // replace swaps every occurrence of that bracket text, so identical ranges receive the
            // same number.
            String template = sentence.replace(strNum, "%s");
            strNum = strNum.replace("[", "");
            strNum = strNum.replace("]", "");
            String[] nums = strNum.split("-");
            // A non-numeric bound, or a range without a second part such as "[5]", throws here and
            // is caught.
            int numA = Integer.valueOf(nums[0]);
            int numB = Integer.valueOf(nums[1]);
            Random random = new Random();
            // The bound numB - numA + 1 makes both ends inclusive: for 10..30 it is nextInt(21) +
            // 10. If numB is less than numA the bound is not positive, nextInt throws, and the
            // input comes back.
            int intRandom = random.nextInt(numB - numA + 1) + numA;
            String sntRandom = String.valueOf(intRandom);
            sentence = template.replace("%s", sntRandom);
            return sentence;
        } catch (Exception e) {
            return sentence;
        }
    }
}
