/*
 * A progress bar that fills in step with a countdown. startCountdown runs a CountDownTimer that
 * maps elapsed time onto the bar. setFinished jumps to full and then hides the bar after a short
 * delay. reset empties and hides it. The timer is the shared state, and each start, finish, reset
 * or detach cancels the previous one first.
 */
package com.to.adsdk.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class ToSplashProgressBar extends ProgressBar {
    private static final String TAG = "ToSplashProgressBar";
    private int maxProgress;
    private int duration;
    private CountDownTimer timer;

    public ToSplashProgressBar(Context context) {
        this(context, null);
    }

    public ToSplashProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ToSplashProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The maximum is read once here, so later setMax calls do not change how far the countdown
        // fills.
        cacheMaxProgress();
    }

    private void cacheMaxProgress() {
        maxProgress = getMax();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelTimer();
    }

    /**
     * 开始跟随时间走
     *
     * @param time 毫秒(ms）
     */
    public void startCountdown(int time) {
        if (time == 0) {
            return;
        }
        // Cancelling first keeps two timers from writing progress at the same time.
        cancelTimer();
        duration = time;
        setVisibility(VISIBLE);
        timer = new CountDownTimer(duration, 50) {
            @Override
            public void onTick(long millisUntilFinished) {
                int passed = duration - (int) millisUntilFinished;
                // For a 3000 ms run with max 100, 1500 ms remaining gives passed 1500 and progress
                // 50.
                int currentProgress = (int) (((float) passed / duration) * maxProgress);
                setProgress(currentProgress);
            }

            @Override
            public void onFinish() {
            }
        };
        timer.start();
    }

    /**
     * 跳过
     */
    public void setFinished(final FinishListener listener) {
        cancelTimer();
        setProgress(maxProgress);
        // The 100 ms delay lets the full bar show before it is hidden and the listener runs.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setVisibility(GONE);
                if (null != listener) listener.onFinished();
            }
        }, 100);
    }

    public void reset(){
        duration = 0;
        cancelTimer();
        setProgress(0);
        setVisibility(GONE);
    }

    private void cancelTimer() {
        if (null != timer) timer.cancel();
    }


    public interface FinishListener {
        void onFinished();
    }
}
