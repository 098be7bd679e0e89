/*
 * Shows the outcome of a lottery draw as a full-width dialog fragment. show puts a
 * LotteryPrizeConfigBean into the fragment arguments as a Parcelable, and onViewCreated reads it
 * back, dismissing at once if the arguments or the bean are missing. The bean's type and draw
 * result choose the background. The draw result alone chooses between the miss picture and text,
 * or the prize icon, name and amount. Any tap on the root or on the receive button just closes the
 * dialog.
 */
package com.to.withdraw.dialog;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.common.ScreenUtils;
import com.to.base.common.ImageLoader;
import com.to.base.network2.LotteryPrizeConfigBean;
import com.to.tosdk.R;

import app.dialog.BaseDialogFragment;

public class LotteryPrizeDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Bundle key that show writes and onViewCreated reads; the bean only arrives if both use this
     * same key.
     */
    private static final String ARG_PRIZE_CONFIG_BEAN = "args_prize_config_bean";

    public static void show(FragmentManager fragmentManager, LotteryPrizeConfigBean prizeConfigBean) {
        LotteryPrizeDialog dialog = new LotteryPrizeDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable(ARG_PRIZE_CONFIG_BEAN, prizeConfigBean);
        dialog.setArguments(bundle);
        dialog.presentDialog(fragmentManager);
    }

    ViewGroup rootLayout;
    ImageView prizeImage;
    TextView prizeContent;
    private LotteryPrizeConfigBean prizeConfigBean;

    @Override
    protected int getLayoutResId() {
        return R.layout.to_dialog_lottery_prize;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() == null) {
            dismiss();
            return;
        }
        // The bean must be read here, before any view is bound, because every choice below depends
        // on it; a null result closes the dialog instead of failing later.
        prizeConfigBean = getArguments().getParcelable(ARG_PRIZE_CONFIG_BEAN);
        if (prizeConfigBean == null) {
            dismiss();
            return;
        }

        rootLayout = view.findViewById(R.id.rl_root);
        prizeImage = view.findViewById(R.id.iv_prize_pic);
        prizeContent = view.findViewById(R.id.tv_prize_content);


        // Type is checked first. Type 2 always gets popup_2 whatever the draw result. For any
        // other type, draw result 2 gets popup_3 and every other result gets popup_1.
        int prizeBg;
        if (prizeConfigBean.getType() == 2) {
            prizeBg = R.drawable.to_lt_img_pupup_2;
        } else {
            if (prizeConfigBean.getDrawResult() == 2) {
                // miss
                prizeBg = R.drawable.to_lt_img_popup_3;
            } else {
                prizeBg = R.drawable.to_lt_img_popup_1;
            }
        }

        rootLayout.setBackgroundResource(prizeBg);
        rootLayout.setOnClickListener(this);

        // This check looks only at the draw result, not the type. So type 2 with draw result 2
        // gets the popup_2 background but still shows the miss image and miss text.
        if (prizeConfigBean.getDrawResult() == 2) {
            prizeImage.setImageResource(R.drawable.to_lt_img_popup_miss);
            prizeContent.setText(R.string.to_wd_lottery_miss);
        } else {
            ImageLoader imageLoader = new ImageLoader();
            imageLoader.loadImage(prizeImage, prizeConfigBean.getIconUrl());

            String prizeName = prizeConfigBean.getName();
            // The amount is joined with an empty string so the format receives two String
            // arguments: the prize name first, then the amount text.
            prizeContent.setText(getString(R.string.to_wd_lottery_prize_content, prizeName, prizeConfigBean.getAmount() + ""));
        }

        // The receive button shares the same click handler as the root, so it also only dismisses.
        view.findViewById(R.id.btn_receive).setOnClickListener(this);
    }

    @Override
    protected int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected int getHeight() {
        return ScreenUtils.height;
    }

    @Override
    protected int getAnimationStyle() {
        return R.style.CustomCenterDialogAnim;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Every click source closes the dialog; the tracking call runs afterwards so the click is
        // still recorded.
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
