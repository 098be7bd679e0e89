/*
 * Shows a speed gauge whose needle image turns with the progress of a circular progress view. A
 * speed value, or a list of speed values played one after another, is handed to
 * CircleProgressView.startAnimation, and each finish callback either starts the next queued value or
 * tells the caller that the queue is done.
 */
package com.aldenex.wifimaster.ve.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aldenex.wifimaster.R;

import java.util.List;

public class WifiSpeedLayout extends FrameLayout {
    @BindView(R.id.step_progress)
    CircleProgressView mCircleProgressView;

    @BindView(R.id.iv_needle)
    ImageView mIvNeedle;
    private List<Long> speedQueue;
    private CircleProgressView.ProgressListener doneCallback;
    private CircleProgressView.ProgressListener progressListener = new CircleProgressView.ProgressListener() {
        // The needle turns over a 270-degree arc, from -135 at progress 0 through 0 at progress
        // 0.5 to 135 at progress 1.
        float startAngle = -135;
        float sweepAngle = 270;

        @Override
        public void onProgress(float progress) {
            mIvNeedle.setRotation(startAngle + progress * sweepAngle);
        }

        @Override
        public void onComplete() {
            if (speedQueue != null && !speedQueue.isEmpty()) {
                // The list passed in is held by reference and consumed from the front, so the
                // caller's list shrinks as values are played.
                setSpeed(speedQueue.remove(0).longValue());
            } else if (doneCallback != null) {
                doneCallback.onComplete();
            }
        }
    };

    public WifiSpeedLayout(@NonNull Context context) {
        this(context, null);
    }

    public void setSpeed(long speed) {
        mCircleProgressView.startAnimation(speed, progressListener);
    }

    public WifiSpeedLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The list must not be empty, because remove(0) throws on an empty list; the first value is
     * removed before it is played.
     */
    public void startSpeedQueue(List<Long> speedQueue, CircleProgressView.ProgressListener moneyDoneCallback) {
        this.speedQueue = speedQueue;
        this.doneCallback = moneyDoneCallback;
        setSpeed(this.speedQueue.remove(0).longValue());
    }

    public void setSpeed(List<Long> speedQueue) {
        this.startSpeedQueue(speedQueue, null);
    }

    public WifiSpeedLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated before ButterKnife.bind, so the bound ids can be found inside
        // this view.
        LayoutInflater.from(context).inflate(R.layout.layout_wifi_progress, this, true);

        ButterKnife.bind(this);
    }

    public void reset() {
        if (speedQueue != null) {
            speedQueue.clear();
        }
        doneCallback = null;
        // With the queue cleared and the callback dropped, the finish of this reset animation
        // neither starts another value nor reports completion.
        setSpeed(0L);
    }
}
