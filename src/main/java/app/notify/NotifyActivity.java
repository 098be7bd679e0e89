/*
 * Out-of-app popup template in two stages. initData finds the views and wires the close button,
 * the action button and the animation's end listener, then calls onPageCreate, applyIntent,
 * bindIcon and bindContent in that order. A tap on the action button hides the content and the
 * button, shows the hint and the animation, and hands the animation to playAnimation. When that
 * animation ends, showResult swaps them for the result line and calls bindResult.
 */
package app.notify;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.aldenex.wifimaster.function.statistic.AppSaPage;
import com.wifi.big.big.R;

import app.core.base.ui.ExternalBaseActivity;

/**
 * Out-of-app popup: an icon and a line about what happened, a button that runs the job with its
 * animation, then the result line. Subclasses fill each view and name their analytics pages.
 */
public abstract class NotifyActivity extends ExternalBaseActivity {

    /**
     * Protected so subclasses can reach the icon view outside bindIcon.
     */
    protected ImageView appIconView;
    private TextView tvContent;
    private TextView tvAction;
    private TextView tvHint;
    private TextView tvResult;
    private LottieAnimationView animationView;

    abstract AppSaPage page();

    abstract AppSaPage resultPage();

    abstract void applyIntent(Intent intent);

    abstract void bindIcon(ImageView iconView);

    abstract void bindContent(TextView contentView);

    abstract void bindHint(TextView hintView);

    /**
     * Starts the job and its animation; the result is shown when the animation ends.
     */
    abstract void playAnimation(LottieAnimationView animationView);

    abstract void bindResult(TextView resultView);

    /**
     * Runs after the views are found and before the intent is read.
     */
    protected void onPageCreate(@Nullable Bundle savedInstanceState) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notify;
    }

    @Override
    protected boolean useStatusBar() {
        return false;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        appIconView = findViewById(R.id.iv_icon);
        tvContent = findViewById(R.id.tv_content);
        tvAction = findViewById(R.id.tv_action);
        tvHint = findViewById(R.id.tv_hint);
        tvResult = findViewById(R.id.tv_result);
        animationView = findViewById(R.id.lottie_animation);
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startJob();
            }
        });
        // The listener is attached before anything can play, so an animation started at once still
        // reaches showResult; a subclass that never plays one never shows a result.
        animationView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                showResult();
            }
        });
        // The views exist before onPageCreate, and applyIntent runs before the bind steps so they
        // can use what it read, as the battery popup's content uses the level.
        onPageCreate(savedInstanceState);
        applyIntent(getIntent());
        bindIcon(appIconView);
        bindContent(tvContent);
    }

    private void startJob() {
        // Hiding the action button means a second tap cannot start the job again.
        tvContent.setVisibility(View.GONE);
        tvAction.setVisibility(View.GONE);
        tvHint.setVisibility(View.VISIBLE);
        animationView.setVisibility(View.VISIBLE);
        // The hint is bound before playAnimation, so its text is in place while the job and
        // animation run.
        bindHint(tvHint);
        playAnimation(animationView);
    }

    private void showResult() {
        tvHint.setVisibility(View.GONE);
        animationView.setVisibility(View.GONE);
        tvResult.setVisibility(View.VISIBLE);
        // The result view is made visible before bindResult fills it.
        bindResult(tvResult);
    }
}
