/*
 * Shows a full-width dialog recommending one app feature, chosen by a key. show first asks
 * FuncGuideHelper whether a guide should appear at all and which key to use, then passes that key
 * through the arguments. initView reads the key, and bindContent sets the title, description,
 * banner and button text that match it. The first resume records and reports the show. The action
 * button and a tap on the root both report a click and post a CodeEvent carrying the key, the
 * close view reports a close, and each of these then dismisses.
 */
package com.aldenex.wifimaster.ve.dialog;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.lib.common.base.BaseDialogFragment;
import event.bus.EventBusUtils;
import event.bus.CodeEvent;
import com.lib.common.utils.Logger;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.funcguide.FuncGuideHelper;

public class FuncGuideDialog extends BaseDialogFragment {

    private static final String KEY_ENTRY_TYPE = "args_entry_type";

    /**
     * Read from the arguments in initView; used as the switch key in bindContent and passed to
     * every FuncGuideHelper report.
     */
    private String entryType;

    @BindView(R.id.iv_banner)
    ImageView mIvBanner;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_desc)
    TextView mTvDesc;
    @BindView(R.id.tv_action)
    TextView mTvAction;
    /**
     * Makes onResume record and report the show once per dialog instance, even when the dialog
     * resumes again later.
     */
    boolean hasResumed = false;

    /**
     * 根据需求内容类型，绑定内容
     */
    private void bindContent() {
        // show only creates the dialog with a non-null key, so the switch always has a value. A
        // key not listed here leaves the layout's own texts and image in place.
        switch (entryType) {
            case "key_main_entry_deep_clean":
                mTvTitle.setText("垃圾清理");
                mTvDesc.setText("大量垃圾文件会造成手机卡顿，请立即清理！");
                mIvBanner.setImageResource(R.drawable.img_popup_recommend_clean);
                mTvAction.setText("立即清理");
                break;
            case "key_main_entry_speedup":
                mTvTitle.setText("手机加速");
                mTvDesc.setText("大量应用同时运行会造成手机卡顿，请立即优化");
                mIvBanner.setImageResource(R.drawable.img_popup_recommend_speedup);
                mTvAction.setText("立即加速");
                break;
            case "key_main_entry_we_chat":
                mTvTitle.setText("微信专清");
                mTvDesc.setText("微信垃圾文件定时清理，聊天更顺畅！");
                mIvBanner.setImageResource(R.drawable.img_popup_recommend_wechat);
                mTvAction.setText("立即清理");
                break;
            case "key_main_entry_short_video":
                mTvTitle.setText("短视屏专清");
                mTvDesc.setText("视频垃圾文件定时清理，刷视频更轻松！");
                mIvBanner.setImageResource(R.drawable.img_popup_recommend_videos);
                mTvAction.setText("立即清理");
                break;
            case "key_main_entry_cooling":
                mTvTitle.setText("手机降温");
                mTvDesc.setText("手机温度过高会导致耗电变快，请立即优化！");
                mIvBanner.setImageResource(R.drawable.img_popup_recommend_cooldown);
                mTvAction.setText("立即优化");
                break;
            case "key_entry_speed_test":
                mTvTitle.setText("网络测速");
                mTvDesc.setText("当前网络速度不稳定，请立即测速！");
                mIvBanner.setImageResource(R.drawable.img_popup_recommend_speedtest);
                mTvAction.setText("立即测速");
                break;
            case "key_entry_wifi_anti_rub":
                mTvTitle.setText("防蹭网");
                mTvDesc.setText("当前网络环境不稳定，请立即检测！");
                mIvBanner.setImageResource(R.drawable.img_popup_recommend_wifiprotection);
                mTvAction.setText("立即检测");
                break;
        }
    }

    public static void show(AppCompatActivity activity, String key) {
        // First gate: the helper decides whether any guide may appear now. Second gate:
        // pickNextGuideKey turns the caller's key into the key to show, with null meaning nothing
        // to show.
        if (!FuncGuideHelper.shouldShow()) return ;

        final String entryType = FuncGuideHelper.pickNextGuideKey(key);
        if (entryType == null) {
            return ;
        }
        Logger.info("FuncGuideDialog", "展示功能引导弹窗：" + entryType);
        Bundle args = new Bundle();
        args.putString(KEY_ENTRY_TYPE, entryType);
        FuncGuideDialog dialog = new FuncGuideDialog();
        dialog.setArguments(args);
        // The fragment is added through a transaction with commitAllowingStateLoss, so a call made
        // after the activity saved its state does not throw. The dialog may then be missing after
        // state is restored.
        activity.getSupportFragmentManager()
            .beginTransaction()
            .add(dialog, "functions_dialog")
            .commitAllowingStateLoss();
    }

    /**
     * 点击确定
     */
    @OnClick(R.id.tv_action)
    public void onAction() {
        Logger.debug("FuncGuideDialog", "mEntryType = " + entryType);
        FuncGuideHelper.reportClick(entryType, false);
        // Posts event code 267 with the key so a subscriber can act on the chosen feature;
        // onMisClick posts the same event.
        EventBusUtils.post(new CodeEvent(267, entryType));
        dismissAllowingStateLoss();
    }

    /**
     * 关闭弹窗
     */
    @OnClick(R.id.v_close)
    public void onClose() {
        FuncGuideHelper.reportClose(entryType);
        dismissAllowingStateLoss();
    }

    /**
     * 防误触按钮
     */
    @OnClick(R.id.root)
    public void onMisClick() {
        Logger.debug("FuncGuideDialog", "mEntryType = " + entryType);
        // The true flag marks a tap anywhere on the root rather than on the action button; apart
        // from that flag, the outcome matches onAction.
        FuncGuideHelper.reportClick(entryType, true);
        EventBusUtils.post(new CodeEvent(267, entryType));
        dismissAllowingStateLoss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!hasResumed) {
            hasResumed = true;
            // Counting happens on the first resume rather than in initView, so only a dialog that
            // reached the foreground is recorded.
            FuncGuideHelper.recordShown(entryType);
            FuncGuideHelper.reportShow(entryType);
        }
    }

    @Override
    protected void initView(View v) {
        super.initView(v);

        // The key comes from the arguments that show set, so it is also available after the
        // fragment is recreated.
        entryType = getArguments().getString(KEY_ENTRY_TYPE);

        bindContent();
    }

    @Override
    protected boolean shouldInterceptBack() {
        return true;
    }

    @Override
    protected int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected boolean isCanceledOnTouchOutside() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_functions_guide;
    }
}
