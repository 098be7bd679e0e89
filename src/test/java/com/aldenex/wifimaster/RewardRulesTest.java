/*
 * Drives the reward features in Robolectric against the local BackendServer and checks both what
 * the screens show and which requests reach the server. The backend is started once for the class,
 * and the tests run in name order, so a_ logs in and checks in before the later tests run on the
 * same user. Each test opens the host MainActivity or a page, calls a manager method, then uses
 * waitFor to pump the looper until the async answer lands. BackendServer.getRequests counts are
 * read before and after an action to prove that a refused action was decided in the app and never
 * sent.
 */
package com.aldenex.wifimaster;

import static com.aldenex.wifimaster.RewardJobsTest.find;
import static com.aldenex.wifimaster.RewardJobsTest.last;
import static com.aldenex.wifimaster.RewardJobsTest.seed;
import static com.aldenex.wifimaster.RewardJobsTest.startHost;
import static com.aldenex.wifimaster.RewardJobsTest.startNext;
import static com.aldenex.wifimaster.RewardJobsTest.tap;
import static com.aldenex.wifimaster.RewardJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aldenex.wifimaster.ve.ay.MainActivity;
import com.to.base.network2.CheckInInfo;
import com.to.tosdk.R;
import com.to.withdraw.activity.ToLotteryActivity;
import com.to.withdraw.activity.main.ToWithdrawMainActivity;
import com.to.withdraw.activity.main.coins.WithdrawCoinsFragment;
import com.to.withdraw2.activity.main.CardHeadFragment;
import com.to.withdraw2.activity.main.ToWithdraw2MainActivity;
import com.to.withdraw.dialog.LotteryPrizeDialog;
import com.to.withdraw.dialog.WithdrawNotEnoughDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.carousel.ScreenCaptureAdapter;
import app.sdk.data.AbstractListener;
import app.sdk.data.GenericCallback;
import app.sdk.data.ProgressCallback;
import app.sdk.data.ProgressValueCallback;
import app.sdk.data.ToWithdrawManager;
import app.sdk.data.UserDataCallback;
import app.sdk.data.UserInfo;
import app.sdk.data.WithdrawItem;
import app.withdraw.api.CardRewardListener;
import app.withdraw.api.Withdraw2Manager;
import backend.BackendServer;
import user.info.UserInfoManager;

/**
 * The rules the reward jobs rest on: coins shown and sent at the host's ratio, one check-in a
 * day and the days it counts, which tiers a user may take, the lottery's daily draws, and the
 * feedback screenshots' cap. The tests share one user of the backend stand-in, in name order.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RewardRulesTest {

    @BeforeClass
    public static void host() throws Exception {
        AppHost.startBackend();
        // Points the wechat.api.base property at the local backend's URL, so the logins in a_ and
        // d_ have a server to answer them.
        System.setProperty("wechat.api.base", BackendServer.getBaseUrl());
    }

    /**
     * Runs both before and after each test, so a click time left by one test cannot make the first
     * tap of the next one count as a repeat.
     */
    @Before
    @After
    public void newProcessClickGuard() throws Exception {
        RewardJobsTest.resetClickGuard();
    }

    /**
     * At a ratio of 100 coins shown per 10000 held, a check-in of 60 sends 6000; a second
     * check-in the same day is refused; the days count on the withdraw page, where a check-in
     * tier needing more days is refused and the coin tiers are shown at the ratio.
     */
    @Test
    public void a_checkInOncePerDayAndTiers() throws Exception {
        MainActivity host = startHost();
        RewardJobsTest.wechatLogin();
        // The third argument is the ratio of 100 from the javadoc; the currency name is the one
        // the coin tiers are drawn with.
        ToWithdrawManager.getInstance().initConfig("金币", -1, 100f);
        // 60 coins shown at 100 shown per 10000 held: 60 × 10000 / 100 = 6000, the awardValue
        // asserted on the next line.
        Object[] first = checkIn(60f);
        assertEquals("6000", last("").get("awardValue"));
        assertEquals(1, ((CheckInInfo) first[0]).getCheckInDays());
        assertEquals(60f, (Float) first[1], 0.001f);
        // The same-day repeat comes back through onError, so result[0] holds a String rather than
        // a CheckInInfo.
        assertTrue(checkIn(60f)[0] instanceof String);
        // Points are still 6000, so the refused second check-in added nothing.
        assertEquals(6000, UserInfoManager.getInstance().getPoints());
        // Snapshot of the recorded request count, taken before the two refusals below, so an
        // unchanged count afterwards proves neither was sent.
        int checkIns = BackendServer.getRequests("").size();
        // A negative coin amount is refused as well.
        assertTrue(checkIn(-1f)[0] instanceof String);
        String[] consumed = new String[1];
        // Consuming zero coins must fail through onError; onSuccess would mean zero was accepted.
        ToWithdrawManager.getInstance().consumeCoins(0f, new ProgressCallback() {
            @Override
            public void onSuccess(float coins) {
                fail();
            }

            @Override
            public void onError(String msg) {
                consumed[0] = msg;
            }
        });
        assertNotNull(consumed[0]);
        // The count matches the snapshot, and no doGoldConsume was recorded: both refusals were
        // decided in the app.
        assertEquals(checkIns, BackendServer.getRequests("").size());
        assertTrue(BackendServer.getRequests("doGoldConsume").isEmpty());

        // The tiers of both lists by cost: 6000 coins reach the 5000 one (0.50), next is 1.00.
        WithdrawItem[] item = new WithdrawItem[1];
        ToWithdrawManager.getInstance().loadWithdrawConfig(new GenericCallback<WithdrawItem>() {
            @Override
            public void onSuccess(WithdrawItem data) {
                item[0] = data;
            }

            @Override
            public void onError(String msg) {
                fail(msg);
            }
        });
        // loadWithdrawConfig answers asynchronously, so the item is only read after waitFor sees
        // it set.
        waitFor("tiers", () -> item[0] != null);
        assertEquals(0.5f, item[0].getCurWithdrawCash(), 0.001f);
        assertEquals(1.0f, item[0].getNextWithdrawCash(), 0.001f);
        assertEquals(2, item[0].getIndexInWdList());

        boolean[] refreshed = new boolean[1];
        // The user info reply is awaited before showWithdrawPage, so the page opens after the
        // refreshed balance and check-in days have been handled.
        ToWithdrawManager.getInstance().refreshBalanceInfo(new UserDataCallback() {
            @Override
            public void onSuccess(UserInfo info) {
                refreshed[0] = true;
            }

            @Override
            public void onError(String msg) {
                fail(msg);
            }
        });
        waitFor("user info", () -> refreshed[0]);
        ToWithdrawManager.getInstance().showWithdrawPage(host, new AbstractListener() {
            @Override
            public void onStart() {
            }

            // No reward may be reported here, because the withdraw attempted below is refused.
            @Override
            public void onProgress(float income, int gold) {
                fail();
            }

            @Override
            public void onError(String msg) {
                fail(msg);
            }
        });
        // startNext builds the activity that showWithdrawPage asked Android to start.
        ToWithdrawMainActivity page = (ToWithdrawMainActivity) startNext();
        TextView status = page.findViewById(R.id.tv_check_in_status);
        TextView goal = page.findViewById(R.id.tv_check_in_goal);
        RecyclerView checkInTiers = page.findViewById(R.id.rv_check_in);
        String days = page.getString(R.string.to_wd_already_check_in_days, 1);
        // With one day done, the goal text is expected with the arguments 2, "0.50", 6 and "2.00",
        // taken from the seeded check-in tiers.
        String toGo = page.getString(R.string.to_wd_check_in_goal_1, 2, "0.50", 6, "2.00");
        // The status, the goal and the two check-in tier rows fill from async replies, so all
        // three are awaited together before any tap.
        waitFor("check-in block", () -> days.contentEquals(status.getText()) && toGo.contentEquals(goal.getText())
                && checkInTiers.getChildCount() == 2);
        // A coin tier reads 30.00 in the configured currency name, which is where the ratio shows
        // on the page.
        String tierCoins = page.getString(R.string.to_wd_x_coins, "30.00", "金币");
        assertTrue(AppHost.texts(page.findViewById(R.id.rv_coins)).contains(tierCoins));
        // The first check-in tier needs more days than the single one done, so tapping withdraw
        // must open the not-enough dialog and send no doWithdrawApply.
        tap(checkInTiers.getChildAt(0));
        tap(page.findViewById(R.id.btn_wd_now));
        assertNotNull(find(page, WithdrawNotEnoughDialog.class));
        assertTrue(BackendServer.getRequests("doWithdrawApply").isEmpty());
    }

    /** Three draws a day: the count falls with each, and at 0 the app asks the server no more. */
    @Test
    public void b_lotteryDailyChances() throws Exception {
        MainActivity host = startHost();
        // The lottery page is started through an intent; waitFor holds until Robolectric has
        // recorded that start, and then startNext builds it.
        ToWithdrawManager.getInstance().startLottery(host);
        waitFor("lottery", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        ToLotteryActivity lottery = (ToLotteryActivity) startNext();
        TextView chances = lottery.findViewById(R.id.tv_chance);
        // A draw waits for the wheel's six prizes, which come in a request of their own.
        String blank = seed().getAsJsonArray("drawPrizes").get(1).getAsJsonObject().get("name").getAsString();
        waitFor("prizes", () -> AppHost.texts(lottery.getWindow().getDecorView()).contains(blank));
        // The counter must read 3, 2 and then 1 before each draw; each draw opens a prize dialog,
        // and tapping receive must close it before the next round.
        for (int left = 3; left > 0; left--) {
            String count = lottery.getString(R.string.to_wd_lottery_chance, left);
            waitFor(count, () -> count.contentEquals(chances.getText()));
            tap(lottery.findViewById(R.id.btn_draw));
            waitFor("prize", () -> find(lottery, LotteryPrizeDialog.class) != null);
            tap(find(lottery, LotteryPrizeDialog.class).getDialog().findViewById(R.id.btn_receive));
            assertNull(find(lottery, LotteryPrizeDialog.class));
        }
        assertEquals(lottery.getString(R.string.to_wd_lottery_chance, 0), chances.getText().toString());
        // A fourth tap only shows the no-chance toast, and the server has recorded exactly the
        // three draws from the loop.
        tap(lottery.findViewById(R.id.btn_draw));
        assertEquals(lottery.getString(R.string.to_wd_lottery_no_chance), ShadowToast.getTextOfLatestToast());
        assertEquals(3, BackendServer.getRequests("draw/doDraw").size());
    }

    /** At most three screenshots: the add slot goes at three and comes back after a delete. */
    @Test
    public void c_feedbackScreenshotsCappedAtThree() throws Exception {
        // A plain Activity hosts the adapter, so only ScreenCaptureAdapter's own behaviour is
        // under test.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        // The adapter is given this same list, which is why photos.size() below reflects its adds
        // and deletes.
        List<String> photos = new ArrayList<>();
        ScreenCaptureAdapter adapter = new ScreenCaptureAdapter(activity, photos);
        List<String> deleted = new ArrayList<>();
        adapter.setListener(new ScreenCaptureAdapter.ScreenCaptureListener() {
            @Override
            public void onAddClick() {
            }

            @Override
            public void onDeleteClick(String path) {
                deleted.add(path);
            }
        });
        list.setAdapter(adapter);
        activity.setContentView(list);
        for (int i = 0; i < 3; i++) {
            adapter.addPhoto(activity.getCacheDir() + "/shot" + i + ".png");
            // The wait after each add lets the RecyclerView lay out, so the child counts read
            // below match the adapter.
            waitFor("laid out", () -> !list.isLayoutRequested());
        }
        // Three photos give three children and no fourth add cell, and every child's add icon is
        // hidden.
        assertEquals(3, list.getChildCount());
        for (int i = 0; i < 3; i++) {
            assertEquals(View.INVISIBLE, list.getChildAt(i).findViewById(R.id.iv_add).getVisibility());
        }
        // Deleting the first photo reports its path to the listener and shrinks the list to 2. The
        // child count stays 3 because the third slot becomes the add cell again, and its iv_add is
        // visible.
        tap(list.getChildAt(0).findViewById(R.id.iv_delete));
        waitFor("laid out", () -> !list.isLayoutRequested());
        assertEquals(1, deleted.size());
        assertEquals(2, photos.size());
        assertEquals(3, list.getChildCount());
        assertEquals(View.VISIBLE, list.getChildAt(2).findViewById(R.id.iv_add).getVisibility());
    }

    /**
     * User info replies that land after the user left both withdraw pages are still stored, and
     * the pages' fragments, detached by then, draw nothing.
     */
    @Test
    public void d_userInfoReplyAfterThePagesAreLeft() throws Exception {
        MainActivity host = startHost();
        RewardJobsTest.wechatLogin();
        ToWithdrawManager.getInstance().showWithdrawPage(host, new AbstractListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(float income, int gold) {
            }

            @Override
            public void onError(String msg) {
                fail(msg);
            }
        });
        // Each page is built from the intent its showWithdrawPage call queued, and is kept as a
        // controller so the test can destroy it before any reply arrives.
        ActivityController<ToWithdrawMainActivity> coinsPage = Robolectric.buildActivity(ToWithdrawMainActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        Withdraw2Manager.getInstance().showWithdrawPage(host, 0, new CardRewardListener() {
            @Override
            public void onReward(float value, float balance) {
            }

            @Override
            public void onError(String msg) {
                fail(msg);
            }

            @Override
            public void onClose() {
            }
        });
        ActivityController<ToWithdraw2MainActivity> cardPage = Robolectric.buildActivity(ToWithdraw2MainActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        // The card page's head fragment must be attached before its refresh broadcast is sent.
        assertNotNull(find(cardPage.get(), CardHeadFragment.class));
        // Snapshot of getSysUserInfo requests; the two refreshes below must add at least two.
        int requests = BackendServer.getRequests("getSysUserInfo").size();
        // Two refreshes are started: one directly on the coins fragment, and one through the local
        // broadcast. sendBroadcastSync runs the receivers before the pages are torn down.
        find(coinsPage.get(), WithdrawCoinsFragment.class).updateUserInfo();
        LocalBroadcastManager.getInstance(host).sendBroadcastSync(new Intent("action_refresh_user_ino"));
        // Both pages are destroyed while the replies are still in flight, so the replies land
        // after their fragments have been detached.
        coinsPage.pause().stop().destroy();
        cardPage.pause().stop().destroy();
        // -1 works as a marker: a later non-negative value shows that a reply was stored after the
        // pages were gone.
        UserInfoManager.getInstance().setPoints(-1);
        waitFor("user info requests", () -> BackendServer.getRequests("getSysUserInfo").size() >= requests + 2);
        waitFor("replies stored", () -> UserInfoManager.getInstance().getPoints() >= 0);
    }

    /** ToWithdrawManager.checkIn: {check-in info, coins shown} or {error}. */
    private static Object[] checkIn(float coins) throws Exception {
        // result[0] doubles as the done flag: it holds the CheckInInfo on success or the error
        // message on failure, and result[1] is set only on success.
        Object[] result = new Object[2];
        ToWithdrawManager.getInstance().checkIn(coins, new ProgressValueCallback() {
            @Override
            public void onSuccess(CheckInInfo info, float total) {
                result[0] = info;
                result[1] = total;
            }

            @Override
            public void onError(String msg) {
                result[0] = msg;
            }
        });
        waitFor("check-in answer", () -> result[0] != null);
        return result;
    }
}
