/*
 * A six-sector prize wheel view that inflates its layout, fans six sector views around the wheel
 * centre and spins the whole layout with a rotation animation. startRotation computes a target
 * angle from the accumulated currentAngle and the previously landed lastIndex. Each spin therefore
 * ends with the requested sector back where sector1 sits unrotated. The duration scales with the
 * number of sectors passed, and each frame and the finish are reported to the RotateListener.
 * setPrizeConfig fills the sectors in the same order their rotations are assigned, so config i
 * appears on the sector that startRotation(i) lands on.
 */
package com.to.withdraw.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.to.base.common.ImageLoader;
import com.to.base.network2.LotteryPrizeConfigBean;
import com.to.tosdk.R;

import java.util.ArrayList;
import java.util.List;

public class TurnTableView extends FrameLayout {

    View turntableLayout;
    ImageView backgroundImage;
    ImageView turntableImage;
    ViewGroup sector1;
    ViewGroup sector2;
    ViewGroup sector3;
    ViewGroup sector4;
    ViewGroup sector5;
    ViewGroup sector6;
    /**
     * Holds sector1 to sector6 in that order; setPrizeConfig indexes it by config position.
     */
    private List<ViewGroup> sectorViews = new ArrayList<>();
    private RotateListener rotateListener;
    /**
     * Full turns added to every spin; it starts at 5 but becomes 3 when XML attributes are given
     * without minTimes.
     */
    private int minTimes = 5;
    private float degreesPerSector = 60;
    private ObjectAnimator rotationAnimator;
    /**
     * Accumulated rotation of the layout, never reduced modulo 360, so it grows with each spin and
     * stays congruent to lastIndex*60 modulo 360.
     */
    private float currentAngle = 0;
    /**
     * Sector index the previous spin targeted; 0 before any spin, matching currentAngle 0.
     */
    private int lastIndex;
    int flag = 0;


    public TurnTableView(@NonNull Context context) {
        this(context, null);
    }

    public TurnTableView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Milliseconds of animation per 60-degree sector passed; it stays 0 unless attrs are supplied
     * or setVarTime is called.
     */
    private int varTime;

    /**
     * 初始化布局
     */
    private void initViews(Context context, @Nullable AttributeSet attrs) {
        // Passing this as root attaches the inflated layout to this FrameLayout, so findViewById
        // on this view finds the same children as on inflate.
        View inflate = LayoutInflater.from(context).inflate(R.layout.to_layout_turntable, this);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TurnTableView);
            // These defaults apply only when attrs exist: 120 ms per sector and 3 turns.
            varTime = typedArray.getInteger(R.styleable.TurnTableView_vartime, 120);
            minTimes = typedArray.getInteger(R.styleable.TurnTableView_minTimes, 3);

            typedArray.recycle();
        }
        turntableLayout = inflate.findViewById(R.id.cl_turntable);
        backgroundImage = inflate.findViewById(R.id.turntable_bg);
        turntableImage = findViewById(R.id.iv_turntable);
        sector1 = findViewById(R.id.ll_sector_1);
        sector2 = findViewById(R.id.ll_sector_2);
        sector3 = findViewById(R.id.ll_sector_3);
        sector4 = findViewById(R.id.ll_sector_4);
        sector5 = findViewById(R.id.ll_sector_5);
        sector6 = findViewById(R.id.ll_sector_6);
        sectorViews.add(sector1);
        sectorViews.add(sector2);
        sectorViews.add(sector3);
        sectorViews.add(sector4);
        sectorViews.add(sector5);
        sectorViews.add(sector6);
        // Posting defers pivot setup until after layout, when getWidth and getHeight return
        // measured sizes instead of 0.
        turntableImage.post(new Runnable() {
            @Override
            public void run() {
                // Each sector pivots at its horizontal centre and half the turntable image's
                // height down, and each is turned a further -60 degrees, so sector n sits at
                // -(n-1)*60 degrees.
                sector1.setPivotX(sector1.getWidth() / 2f);
                sector1.setPivotY(turntableImage.getHeight() / 2f);
                sector1.setRotation(0);
                sector2.setPivotX(sector2.getWidth() / 2f);
                sector2.setPivotY(turntableImage.getHeight() / 2f);
                sector2.setRotation(-60);
                sector3.setPivotX(sector3.getWidth() / 2f);
                sector3.setPivotY(turntableImage.getHeight() / 2f);
                sector3.setRotation(-120);
                sector4.setPivotX(sector4.getWidth() / 2f);
                sector4.setPivotY(turntableImage.getHeight() / 2f);
                sector4.setRotation(-180);
                sector5.setPivotX(sector5.getWidth() / 2f);
                sector5.setPivotY(turntableImage.getHeight() / 2f);
                sector5.setRotation(-240);
                sector6.setPivotX(sector6.getWidth() / 2f);
                sector6.setPivotY(turntableImage.getHeight() / 2f);
                sector6.setRotation(-300);
            }
        });
    }

    public void setVarTime(int varTime) {
        this.varTime = varTime;
    }

    /**
     * The two shorter constructors chain here, so initViews runs once on every construction path.
     */
    public TurnTableView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    public void startRotation(final int index) {
        // 至少转 minTimes 圈，再从上次停下的扇区转到 index 对应的扇区
        float destAngle = minTimes * 360 + index * degreesPerSector + currentAngle ;
        int superSize = 0;
        if (lastIndex != 0) {
            superSize = lastIndex;
        }
        // Subtracting the previous index cancels the offset left by the last spin. Example with
        // minTimes 3: from rest, index 2 gives 1080+120 = 1200; then index 5 gives
        // 1080+300+1200-120 = 2460, and 2460 mod 360 = 300 = 5*60.
        destAngle -= (superSize * degreesPerSector);

        destAngle = (int) destAngle;
        // Sectors swept, used to scale the duration: 1200/60 = 20 for the first spin above,
        // (2460-1200)/60 = 21 for the second.
        int val = (int) ((destAngle - currentAngle) / degreesPerSector);

        rotationAnimator = ObjectAnimator.ofFloat(turntableLayout,
                "rotation", currentAngle, (float) destAngle);
        // State advances before the animation runs, so a later call computes from this target even
        // if this spin is cancelled part-way.
        currentAngle = destAngle;
        lastIndex = index;
        rotationAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        // With 120 ms per sector, 20 sectors last 2400 ms.
        rotationAnimator.setDuration(val * varTime);
        rotationAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (rotateListener != null) {
                    rotateListener.rotating(animation);
                }
            }
        });
        // Reports the requested index with an empty prize state once the animation ends.
        rotationAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (rotateListener != null) {
                    rotateListener.rotateEnd(index, "");
                }
            }
        });
        rotationAnimator.start();

    }

    public void setMinTimes(int minTimes) {
        this.minTimes = minTimes;
    }

    public void setRotateListener(RotateListener rotateListener) {
        this.rotateListener = rotateListener;
    }

    /**
     * Cancelling still reaches the end listener, so rotateEnd fires with the target index even
     * though the layout stopped mid-spin.
     */
    public void stopRotation() {
        if (rotationAnimator != null) {
            rotationAnimator.cancel();
        }
    }

    /**
     * False before the first spin and after the latest animator finishes or is cancelled.
     */
    public boolean isRotating() {
        return rotationAnimator != null && rotationAnimator.isRunning();
    }

    public void setPrizeConfig(List<LotteryPrizeConfigBean> prizeConfigs) {
        // Anything other than exactly six configs is ignored, leaving the sectors unchanged.
        if (prizeConfigs == null || prizeConfigs.size() != 6) {
            return;
        }
        for (int i = 0; i < prizeConfigs.size(); i++) {
            LotteryPrizeConfigBean configBean = prizeConfigs.get(i);
            ViewGroup viewGroup = sectorViews.get(i);
            ImageView ivItem = viewGroup.findViewById(R.id.iv_sector);
            TextView tvName = viewGroup.findViewById(R.id.tv_name);
            TextView tvAmount = viewGroup.findViewById(R.id.tv_amount);
            // The icon is requested for every config, including type 2 where it is then hidden.
            ImageLoader imageLoader = new ImageLoader();
            imageLoader.loadImage(ivItem, configBean.getIconUrl());
            // Type 2 shows only the name; other types also show the icon and an amount formatted
            // as x followed by getAmount().
            if (configBean.getType() == 2) {
                tvName.setText(configBean.getName());
                ivItem.setVisibility(View.INVISIBLE);
                tvAmount.setVisibility(View.INVISIBLE);

            } else {
                tvName.setText(configBean.getName());
                tvAmount.setText("x" + configBean.getAmount());
                ivItem.setVisibility(View.VISIBLE);
                tvAmount.setVisibility(View.VISIBLE);
            }
        }
    }


}
