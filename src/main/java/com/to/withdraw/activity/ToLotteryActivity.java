/*
 * Two requests started in onCreate fill the prize list and the draws-left count independently, and
 * draw() proceeds only when both allow it. The mDrawing flag is set before the draw request and is
 * cleared in one of two ways. A failed request or an unparseable reply clears it at once.
 * Otherwise it stays set through the whole spin until rotateEnd clears it and shows the prize kept
 * in mDrawnPrize. Each draw reply replaces the shown count, so the guard always checks the
 * server's latest number.
 */
package com.to.withdraw.activity;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lib.common.utils.ToastUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.common.ImageLoader;
import com.to.base.network2.LotteryActivityConfig;
import com.to.base.network2.LotteryPrizeConfigBean;
import com.to.base.network2.RequestCallback;
import com.to.base.network2.UserApi;
import com.to.tosdk.R;
import com.to.withdraw.dialog.LotteryPrizeDialog;
import com.to.withdraw.widget.RotateListener;
import com.to.withdraw.widget.TurnTableView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lottery of one activity: the six prizes the server holds on a turntable, the draws left today,
 * and a draw button. The server picks the prize; the turntable stops on it and the prize dialog
 * shows the outcome.
 */
public class ToLotteryActivity extends BaseWithdrawActivity implements View.OnClickListener, RotateListener {

    private static final String EXTRA_ACTIVITY_ID = "extra_activity_id";
    private static final String EXTRA_IMAGE_URL = "extra_image_url";

    /**
     * Sent with the prize, count and draw requests, and 0 when the intent carried no id.
     */
    private int mActivityId;
    private TurnTableView mTurnTableView;
    private TextView mTvChance;
    /**
     * Kept in server order and handed to the turntable as is. draw() requires exactly six entries.
     */
    private final List<LotteryPrizeConfigBean> mPrizeList = new ArrayList<>();
    /**
     * Set from each successful draw reply and read when the spin ends. It is null until a draw
     * succeeds.
     */
    private LotteryPrizeConfigBean mDrawnPrize;
    private int mChanceCount;
    /**
     * True from the draw request until a failure or the end of the spin, so a second tap meanwhile
     * does nothing.
     */
    private boolean mDrawing;

    /**
     * Only the config's id and image url travel in the intent. onCreate reads the id back with 0
     * as the default.
     */
    public static void startSelf(Activity activity, LotteryActivityConfig config) {
        Intent intent = new Intent(activity, ToLotteryActivity.class);
        intent.putExtra(EXTRA_ACTIVITY_ID, config.getId());
        intent.putExtra(EXTRA_IMAGE_URL, config.getImageUrl());
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.to_activity_lottery);
        mActivityId = getIntent().getIntExtra(EXTRA_ACTIVITY_ID, 0);
        String imageUrl = getIntent().getStringExtra(EXTRA_IMAGE_URL);
        // Without a url the banner keeps whatever the layout gives it.
        if (!TextUtils.isEmpty(imageUrl)) {
            new ImageLoader().loadImage((ImageView) findViewById(R.id.iv_banner), imageUrl);
        }
        mTurnTableView = findViewById(R.id.turntable_view);
        mTurnTableView.setRotateListener(this);
        mTvChance = findViewById(R.id.tv_chance);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_draw).setOnClickListener(this);
        loadPrizeConfig();
        loadChanceCount();
    }

    private void loadPrizeConfig() {
        UserApi.getPrizeConfig(mActivityId, new RequestCallback<String>() {
            @Override
            public void onSuccess(int code, String data) {
                try {
                    JSONArray array = new JSONArray(data);
                    // Cleared first so a reload replaces the prizes rather than appending. The
                    // turntable is set after the try, so on a JSONException it still receives the
                    // entries parsed before it.
                    mPrizeList.clear();
                    for (int i = 0; i < array.length(); i++) {
                        mPrizeList.add(LotteryPrizeConfigBean.fromJson(array.optJSONObject(i)));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mTurnTableView.setPrizeConfig(mPrizeList);
            }

            @Override
            public void onFailure(int code, String msg) {
                ToastUtil.show(msg);
            }
        });
    }

    private void loadChanceCount() {
        UserApi.getDrawChangeCount(mActivityId, new RequestCallback<String>() {
            @Override
            public void onSuccess(int code, String data) {
                try {
                    // A reply without "count" reads as 0, and draw() then shows the no-chance
                    // toast.
                    updateChanceCount(new JSONObject(data).optInt("count"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    private void updateChanceCount(int count) {
        mChanceCount = count;
        mTvChance.setText(getString(R.string.to_wd_lottery_chance, count));
    }

    /**
     * The reply is the drawn prize with its place on the turntable ("index") and the draws left
     * ("count").
     */
    private void draw() {
        // A draw needs the six prizes on the turntable and a draw left; one runs at a time.
        if (mDrawing || mTurnTableView.isRotating() || mPrizeList.size() != 6) {
            return;
        }
        // Checked before any request, against the count from the last reply. For example, a count
        // of 0 shows the toast and never calls the server.
        if (mChanceCount <= 0) {
            ToastUtil.show(R.string.to_wd_lottery_no_chance);
            return;
        }
        // Set before the request so that taps while the reply is pending stop at the first guard.
        mDrawing = true;
        UserApi.doDraw(mActivityId, false, new RequestCallback<String>() {
            @Override
            public void onSuccess(int code, String data) {
                try {
                    JSONObject json = new JSONObject(data);
                    mDrawnPrize = LotteryPrizeConfigBean.fromJson(json);
                    // The count is updated before the spin starts. A missing "index" spins to
                    // position 0.
                    updateChanceCount(json.optInt("count"));
                    mTurnTableView.startRotation(json.optInt("index"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    // With no spin started rotateEnd never arrives, so the flag is cleared here to
                    // allow another draw.
                    mDrawing = false;
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                mDrawing = false;
                ToastUtil.show(msg);
            }
        });
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.btn_draw) {
            draw();
        }
        // Tracked after the click is handled, for both buttons.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void rotateBefore() {

    }

    @Override
    public void rotating(ValueAnimator valueAnimator) {

    }

    @Override
    public void rotateEnd(int current, String prizeState) {
        // Cleared before the dialog so the next draw can start once the spin has stopped.
        mDrawing = false;
        // No dialog is shown on a page that is already closing.
        if (!isFinishing()) {
            LotteryPrizeDialog.show(getSupportFragmentManager(), mDrawnPrize);
        }
    }
}
