/*
 * Drives the reward SDK's public calls the way a host app does, under Robolectric and against the
 * backend started once for the class. Each test checks both the screens shown and the requests
 * BackendServer recorded. Every test starts the host through startHost(), which clears the
 * withdraw preferences and accepts the statement dialog, and most then log in through
 * wechatLogin() before calling ToWithdrawManager or Withdraw2Manager. Activities the SDK asks for
 * are launched with startNext(), and clicks go through tap(), which first moves the clock on a
 * second so the fast-click guard lets them pass. waitFor() runs the main looper until a condition
 * holds, and the guard's static time is reset before and after each test.
 */
package com.aldenex.wifimaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.aldenex.wifimaster.ve.ay.MainActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.to.base.common.SpHelper;
import com.to.base.network2.UserApi;
import com.to.tosdk.R;
import com.to.withdraw.activity.ToLotteryActivity;
import com.to.withdraw.activity.ToWithdrawApplyDoneActivity;
import com.to.withdraw.activity.login.ToWXEntryActivity;
import com.to.withdraw.activity.main.ToWithdrawMainActivity;
import com.to.withdraw.dialog.LotteryPrizeDialog;
import com.to.withdraw.dialog.RewardResultDialog;
import com.to.withdraw.dialog.WithdrawFresherRewardDialog;
import com.to.withdraw.widget.WithdrawWidget;
import com.to.withdraw2.activity.main.CardContentFragment;
import com.to.withdraw2.activity.main.RedPacketContentFragment;
import com.to.withdraw2.activity.main.RedPacketFragment;
import com.to.withdraw2.activity.main.RedPacketHeadFragment;
import com.to.withdraw2.activity.main.ToWithdraw2MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.debug.DebugActivity;
import app.sdk.data.AbstractListener;
import app.sdk.data.ActivityListener;
import app.sdk.data.ToWithdrawManager;
import app.sdk.data.UserInfo;
import app.withdraw.api.CardRewardListener;
import app.withdraw.api.RewardCallbackAdapter;
import app.withdraw.api.Withdraw2Manager;
import backend.BackendServer;
import ll.Ll1l1lI.Ll1l1lI.web.WebViewActivity;
import user.info.UserInfoManager;

/**
 * Jobs J38-J44: the in-house SDK's public reward calls, made as a host app makes them, against
 * the backend stand-in. One test per job (J45, the feedback screenshots, through the feedback page
 * in AppJobsTest).
 */
@RunWith(RobolectricTestRunner.class)
public class RewardJobsTest {

    /**
     * Base URL returned when the backend starts. It is compared with the URL the web page loads,
     * its port is reused when the server is restarted, and it also serves as the WeChat login
     * base.
     */
    private static String base;

    @BeforeClass
    public static void host() throws Exception {
        base = AppHost.startBackend();
        // WeChat's login host: the stand-in's sns/* (read by ToWXEntryActivity at each login).
        System.setProperty("wechat.api.base", base);
    }

    /** J38: the withdraw page shows the server's coins and tiers; an apply lowers the coins there. */
    @Test
    public void withdrawPageAppliesForTier() throws Exception {
        // Logs in first: the widget config request checked at the end must carry the openid of the
        // WeChat user bound here.
        MainActivity host = startHost();
        wechatLogin();
        // The widget is on the home screen: it shows the balance the server holds.
        Intent enabled = new Intent("android.appwidget.action.APPWIDGET_ENABLED");
        // Sends APPWIDGET_ENABLED straight to the widget's receiver, as the system does when the
        // widget is placed; the getWithdrawWidgetsConfig request that follows is awaited at the
        // end.
        new WithdrawWidget().onReceive(host, enabled);
        // One-element arrays let the anonymous callbacks write results the test then reads; -1
        // means no reply yet.
        float[] coins = new float[]{-1};
        ToWithdrawManager.getInstance().checkIn(3000f, new app.sdk.data.ProgressValueCallback() {
            @Override
            public void onSuccess(com.to.base.network2.CheckInInfo info, float total) {
                coins[0] = total;
            }

            @Override
            public void onError(String msg) {
                fail(msg);
            }
        });
        // Waits until the reported total covers the 3000 coins that the first tier's apply sends
        // as gvalue below.
        waitFor("check-in", () -> coins[0] >= 3000);
        List<Float> applied = new ArrayList<>();
        ToWithdrawManager.getInstance().showWithdrawPage(host, new AbstractListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(float income, int gold) {
                applied.add(income);
            }

            @Override
            public void onError(String msg) {
                fail(msg);
            }
        });
        ToWithdrawMainActivity page = (ToWithdrawMainActivity) startNext();
        RecyclerView tiers = page.findViewById(R.id.rv_coins);
        // The expected coin line is formatted exactly as the page formats it, from the reported
        // total and the coin name that startHost set through initConfig.
        String shown = page.getString(R.string.to_wd_x_coins, String.format("%.0f", coins[0]), ToWithdrawManager.getCoinText());
        waitFor("tiers and coins", () -> tiers.getChildCount() == 3 && AppHost.texts(page.getWindow().getDecorView()).contains(shown));
        // The check-in above shows as the server's days, whichever reply came first.
        String checkedIn = page.getString(R.string.to_wd_already_check_in_days, 1);
        waitFor("check-in days", () -> AppHost.texts(page.getWindow().getDecorView()).contains(checkedIn));
        List<String> texts = AppHost.texts(tiers);
        assertTrue(texts.toString(), texts.contains(page.getString(R.string.to_wd_x_rmb, "0.30"))
                && texts.contains(page.getString(R.string.to_wd_x_rmb, "5.00")));

        // Picking the first tier and pressing withdraw sends doWithdrawApply with 3000 coins and
        // 0.30 yuan, then asks for the apply-done page.
        tap(tiers.getChildAt(0));
        tap(page.findViewById(R.id.btn_wd_now));
        waitFor("apply done page", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Map<String, String> apply = last("doWithdrawApply");
        assertEquals("3000", apply.get("gvalue"));
        assertEquals("0.30", apply.get("inValue"));
        Activity done = startNext();
        assertTrue(done instanceof ToWithdrawApplyDoneActivity);
        assertTrue(AppHost.texts(done.getWindow().getDecorView()).contains(done.getString(R.string.to_wd_x_rmb, "0.30")));
        // The page's coin line must drop by exactly the 3000 applied, once the new balance has
        // come back.
        String after = page.getString(R.string.to_wd_x_coins, String.format("%.0f", coins[0] - 3000), ToWithdrawManager.getCoinText());
        waitFor("coins after apply", () -> AppHost.texts(page.findViewById(R.id.tv_coins)).contains(after));
        // onProgress fires once, for the single apply.
        assertEquals(1, applied.size());
        waitFor("widget data", () -> !BackendServer.getRequests("getWithdrawWidgetsConfig").isEmpty());
        // The recorded config request must carry the openid of the seeded WeChat user.
        assertEquals(seed().getAsJsonObject("wechatUser").get("openid").getAsString(), last("getWithdrawWidgetsConfig").get(""));
    }

    /** J39: the card tab's sign-in claims the day's income; the red packet grid withdraws it. */
    @Test
    public void withdraw2SignInAndRedPacket() throws Exception {
        MainActivity host = startHost();
        wechatLogin();
        // BigDecimal keeps "balance + 0.3" free of float rounding, so the expected text matches
        // what the page prints.
        java.math.BigDecimal before = java.math.BigDecimal.valueOf(UserInfoManager.getInstance().getBalance());
        float[] reward = new float[2];
        Withdraw2Manager.getInstance().showWithdrawPage(host, 0, new CardRewardListener() {
            @Override
            public void onReward(float value, float balance) {
                reward[0] = value;
                reward[1] = balance;
            }

            @Override
            public void onError(String msg) {
                fail(msg);
            }

            @Override
            public void onClose() {
            }
        });
        ToWithdraw2MainActivity page = (ToWithdraw2MainActivity) startNext();
        tap(page.findViewById(R.id.tv_card_balance));
        CardContentFragment card = find(page, CardContentFragment.class);
        RecyclerView days = card.getView().findViewById(R.id.recycler_view);
        waitFor("seven days", () -> days.getChildCount() == 7);
        // Requests under this key are counted before the tap, so the wait below sees exactly the
        // one the sign-in sends, whose typeValue must be 2.
        int claims = BackendServer.getRequests("").size();
        tap(card.getView().findViewById(R.id.btn_check_in));
        waitFor("sign-in", () -> BackendServer.getRequests("").size() == claims + 1);
        assertEquals("2", last("").get("typeValue"));
        // Expected balance: the balance before plus the 0.3 the day's sign-in pays, printed
        // through the same yuan string.
        String balance = page.getString(R.string.to_wd_x_rmb, String.valueOf(before.add(new java.math.BigDecimal("0.3")).doubleValue()));
        TextView redPacketBalance = page.findViewById(R.id.tv_red_packet_balance);
        waitFor("balance " + balance, () -> balance.contentEquals(redPacketBalance.getText()));

        tap(redPacketBalance);
        // The head's withdraw button: with 0.3 yuan the 0.30 yuan packet is not short.
        RedPacketHeadFragment head = find(page, RedPacketHeadFragment.class);
        waitFor("head amount", () -> AppHost.texts(head.getView()).contains(page.getString(R.string.to_wd_x_rmb, "0.30")));
        // No new toast after tapping withdraw shows that the 0.30 packet was not refused for lack
        // of balance.
        int toasts = ShadowToast.shownToastCount();
        tap(head.getView().findViewById(R.id.btn_wd_now));
        assertEquals(toasts, ShadowToast.shownToastCount());
        RecyclerView packets = find(page, RedPacketContentFragment.class).getView().findViewById(R.id.recycler_view);
        waitFor("red packets", () -> packets.getChildCount() == 2);
        // On the host's small screen (320x470dp) the grid starts below the screen: the tab scrolls to it.
        View redPacketTab = find(page, RedPacketFragment.class).getView();
        assertTrue(redPacketTab.canScrollVertically(1));
        redPacketTab.scrollBy(0, redPacketTab.getHeight());
        ShadowLooper.idleMainLooper();
        // getGlobalVisibleRect is true only if part of the grid is now on screen, so the tap below
        // reaches a visible packet.
        assertTrue(packets.getGlobalVisibleRect(new Rect()));
        tap(packets.getChildAt(0));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Signed in 1 / 0 days", ((TextView) dialog.findViewById(R.id.tv_sign_in_limit)).getText().toString());
        tap(dialog.findViewById(R.id.btn_wd_now));
        waitFor("withdraw", () -> !dialog.isShowing());
        // The packet's withdraw sends income 0.30. The listener receives 0.3 and a balance equal
        // to the one before the sign-in, so the 0.3 earned has been spent.
        assertEquals("0.30", last("doWithdrawApplyByThere").get("income"));
        assertEquals(0.3f, reward[0], 0.001f);
        assertEquals(before.floatValue(), reward[1], 0f);
    }

    /** J40: a cash reward, paid after the reward video, reaches the server and is shown. */
    @Test
    public void cashRewardAfterVideo() throws Exception {
        MainActivity host = startHost();
        wechatLogin();
        // money and amount start at -1; the wait below keys on the amount turning positive.
        float[] progress = new float[]{-1, -1};
        boolean[] videoReady = new boolean[1];
        List<String> adEvents = new ArrayList<>();
        ToWithdrawManager.getInstance().showCashReward(host, new ActivityListener() {
            @Override
            public void onProgress(float money, float amount) {
                progress[0] = money;
                progress[1] = amount;
            }

            @Override
            public void onRewardVideoReady(reward.video.callback.RewardVideoAd ad, ad.model.AdInfoReport report, boolean async) {
                videoReady[0] = true;
            }

            @Override
            public void onAdShown(ad.model.AdInfoReport report) {
                adEvents.add("shown");
            }

            @Override
            public void onAdImpression(ad.model.AdInfoReport report) {
                adEvents.add("impression");
            }

            @Override
            public void onAdVideoComplete(ad.model.AdInfoReport report) {
                adEvents.add("video complete");
            }

            @Override
            public void onRewarded(ad.model.AdInfoReport report) {
                adEvents.add("rewarded");
            }

            @Override
            public void onAdDismissed(ad.model.AdInfoReport report) {
                adEvents.add("dismissed");
            }

            @Override
            public void onError(String msg) {
                fail(msg);
            }
        });
        // showCashReward shows its dialog right away, so the latest dialog is the one holding the
        // receive button.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View receive = dialog.findViewById(R.id.btn_receive);
        assertNotNull(receive);
        // The reward video loads (the ad stand-in), then the receive button plays it.
        waitFor("video", () -> videoReady[0]);
        tap(receive);
        Dialog video = ShadowDialog.getLatestDialog();
        // Closing the played video ends the ad, and only then is the reward requested from the
        // server.
        tap(findButton(video.getWindow().getDecorView(), "Close"));
        waitFor("reward", () -> progress[1] > 0);
        assertEquals(1, BackendServer.getRequests("doRedPacketAward").size());
        // One doRedPacketAward call pays 0.2, and the money reported equals what UserInfoManager
        // holds afterwards.
        assertEquals(0.2f, progress[1], 0.001f);
        assertEquals(UserInfoManager.getInstance().getMoney(), progress[0], 0.001f);
        assertTrue(ShadowDialog.getLatestDialog() instanceof RewardResultDialog);
        // Each ad callback must arrive once, in exactly this order.
        assertEquals(List.of("shown", "impression", "video complete", "rewarded", "dismissed"), adEvents);
    }

    /** J40: a new user's cash reward, claimed before any WeChat profile, pays and shows the 5 yuan asked for. */
    @Test
    public void newUserCashRewardCreditsFiveYuan() throws Exception {
        // A new user: the stand-in starts afresh at the app's address (earlier tests here bound a WeChat profile).
        BackendServer.start(java.net.URI.create(base).getPort());
        MainActivity host = startHost();
        // Without wechatLogin the user exists but has no complete profile, and that makes
        // showCashReward open the fresher dialog.
        waitFor("new user", () -> UserInfoManager.getInstance().getUserInfo() != null
                && !UserInfoManager.getInstance().isProfileComplete());
        float[] reward = new float[]{-1};
        ToWithdrawManager.getInstance().showCashReward(host, new ActivityListener() {
            @Override
            public void onProgress(float money, float amount) {
                reward[0] = amount;
            }

            @Override
            public void onError(String msg) {
                fail(msg);
            }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof WithdrawFresherRewardDialog);
        // The dialog's login button claims the reward. doRedPacketAward goes out with awardValue
        // 5.0, and the result dialog prints 5.00.
        tap(dialog.findViewById(R.id.btn_wx_login));
        waitFor("reward", () -> reward[0] != -1);
        assertEquals("5.0", last("doRedPacketAward").get("awardValue"));
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown instanceof RewardResultDialog);
        assertEquals(host.getString(R.string.to_wd_x_rmb, "5.00"), ((TextView) shown.findViewById(R.id.tv_amount)).getText().toString());
    }

    /** J40: the card reward, opened after its reward video, is paid by the server and shown. */
    @Test
    public void cardRewardAfterVideo() throws Exception {
        MainActivity host = startHost();
        wechatLogin();
        // reward[1] stays -1 until onReward brings the amount paid.
        float[] reward = new float[]{-1, -1};
        boolean[] videoReady = new boolean[1];
        Withdraw2Manager.getInstance().showCardReward(host, new RewardCallbackAdapter() {
            @Override
            public void onReward(float score, float amount) {
                reward[0] = score;
                reward[1] = amount;
            }

            @Override
            public void onAdReady(reward.video.callback.RewardVideoAd ad, ad.model.AdInfoReport report, boolean fromCache) {
                videoReady[0] = true;
            }

            @Override
            public void onError(String error) {
                fail(error);
            }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        waitFor("video", () -> videoReady[0]);
        // Opening the card plays the reward video; closing it lets the server pay through a single
        // doCostAward call.
        tap(dialog.findViewById(R.id.iv_open));
        tap(findButton(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Close"));
        waitFor("reward", () -> reward[1] > 0);
        assertEquals(1, BackendServer.getRequests("doCostAward").size());
        assertEquals(0.5f, reward[1], 0.001f);
        // The paid amount is printed on the card dialog opened first, not on the video dialog.
        assertEquals(host.getString(R.string.to_wd2_x_rmb_card, "0.50"),
                ((TextView) dialog.findViewById(R.id.tv_card_result)).getText().toString());
    }

    /** J41: WeChat's answer gives a token and the user's info, which are bound to the user. */
    @Test
    public void wechatLoginBindsUser() throws Exception {
        startHost();
        UserInfo[] loggedIn = new UserInfo[1];
        // The listener is set before login so the UserInfo handed over on success is caught.
        ToWithdrawManager.getInstance().listenWxLogin(info -> loggedIn[0] = info);
        ToWXEntryActivity entry = wechatLogin();
        assertTrue(entry.isFinishing());
        JsonObject wechatUser = seed().getAsJsonObject("wechatUser");
        // The bind request must carry openid, unionid and nickname exactly as in the seed's
        // wechatUser.
        Map<String, String> bind = last("doBindingUser");
        assertEquals(wechatUser.get("openid").getAsString(), bind.get("wechatOpenId"));
        assertEquals(wechatUser.get("unionid").getAsString(), bind.get("wechatUnionId"));
        assertEquals(wechatUser.get("nickname").getAsString(), bind.get("wechatNickname"));
        assertNotNull(loggedIn[0]);
        assertTrue(UserInfoManager.getInstance().isLoggedIn());
        assertEquals(wechatUser.get("nickname").getAsString(), UserInfoManager.getInstance().getNickname());
    }

    /** J42: the lottery shows the server's prizes; a draw lowers the count and shows the prize. */
    @Test
    public void lotteryDrawsServerPrize() throws Exception {
        MainActivity host = startHost();
        // The lottery activity is requested only later, so its intent is awaited before startNext
        // launches it.
        ToWithdrawManager.getInstance().startLottery(host);
        waitFor("lottery", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        ToLotteryActivity lottery = (ToLotteryActivity) startNext();
        View root = lottery.getWindow().getDecorView();
        // The prize dialog may show either the miss message or one line per seeded prize; exactly
        // one of these must appear.
        List<String> outcomes = new ArrayList<>();
        outcomes.add(lottery.getString(R.string.to_wd_lottery_miss));
        List<String> names = new ArrayList<>();
        for (JsonElement element : seed().getAsJsonArray("drawPrizes")) {
            JsonObject prize = element.getAsJsonObject();
            names.add(prize.get("name").getAsString());
            outcomes.add(lottery.getString(R.string.to_wd_lottery_prize_content, prize.get("name").getAsString(),
                    prize.get("amount").getAsString()));
        }
        // The page must start with 3 chances, and a draw must leave 2.
        String chances = lottery.getString(R.string.to_wd_lottery_chance, 3);
        waitFor("prizes", () -> AppHost.texts(root).containsAll(names) && AppHost.texts(root).contains(chances));
        tap(lottery.findViewById(R.id.btn_draw));
        // find() returns a DialogFragment only once its Dialog exists, so this waits until the
        // prize dialog is shown.
        waitFor("prize dialog", () -> find(lottery, LotteryPrizeDialog.class) != null);
        assertEquals("1", last("draw/doDraw").get("activityId"));
        assertTrue(AppHost.texts(root).contains(lottery.getString(R.string.to_wd_lottery_chance, 2)));
        Dialog prize = find(lottery, LotteryPrizeDialog.class).getDialog();
        List<String> shown = AppHost.texts(prize.getWindow().getDecorView());
        shown.retainAll(outcomes);
        assertEquals(1, shown.size());
    }

    /** J43: the debug page shows the server in use; the server dialog stores the one picked. */
    @Test
    public void debugSwitchboardStoresServer() throws Exception {
        MainActivity host = startHost();
        DebugActivity.startSelf(host);
        DebugActivity debug = (DebugActivity) startNext();
        // sdkType 1 and 2 each name one server and any other value the third. The same mapping
        // picks the radio button expected to be checked.
        String type = UserApi.sdkType == 1 ? "测试服" : UserApi.sdkType == 2 ? "灰度服" : "正式服";
        assertTrue(AppHost.texts(debug.getWindow().getDecorView()).contains("当前服务器为【" + type + "】"));
        debug.findViewById(R.id.server_type_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog servers = ShadowDialog.getLatestDialog();
        int current = UserApi.sdkType == 1 ? R.id.rb_server_test : UserApi.sdkType == 2 ? R.id.rb_server_gray : R.id.rb_server_release;
        assertTrue(((RadioButton) servers.findViewById(current)).isChecked());
        // Picking another server stores it for the next start (the app then exits after 2 s).
        int other = current == R.id.rb_server_test ? R.id.rb_server_gray : R.id.rb_server_test;
        servers.findViewById(other).performClick();
        // The stored value follows the same mapping: 1 for the test button, 2 for the gray one.
        int stored = debug.getSharedPreferences("sp_name_debug", Context.MODE_PRIVATE).getInt("sp_key_debug_server_type", 0);
        assertEquals(other == R.id.rb_server_test ? 1 : 2, stored);
        // The server dialog closes as soon as a server is picked.
        assertFalse(servers.isShowing());
    }

    /** J44: the statement's privacy link opens the web page on the policy's URL. */
    @Test
    public void policyLinkOpensWebPage() throws Exception {
        // Built without startHost, so the statement dialog stays open for its link to be clicked.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("statement", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        TextView jump = ShadowDialog.getLatestDialog().findViewById(R.id.tv_statement_jump);
        Spanned text = (Spanned) jump.getText();
        String policy = activity.getString(R.string.to_privacy_policy);
        // The click goes to the ClickableSpan over the policy's text, found by that text's
        // position in the spanned string.
        int at = text.toString().indexOf(policy);
        text.getSpans(at, at + policy.length(), ClickableSpan.class)[0].onClick(jump);
        WebViewActivity web = (WebViewActivity) startNext();
        WebView page = web.findViewById(R.id.web_view);
        // The web page must load the backend's page/privacy path, and the policy's title must
        // appear on the page.
        assertEquals(base + "page/privacy", shadowOf(page).getLastLoadedUrl());
        assertTrue(AppHost.texts(web.getWindow().getDecorView()).contains(policy));
    }

    /**
     * Each test is a fresh start of the app, but Robolectric keeps the app's statics and starts
     * each test's clock anew: the fast-click guard's last click must start at 0, as in a new
     * process.
     */
    @Before
    @After
    public void newProcessClickGuard() throws Exception {
        resetClickGuard();
    }

    /**
     * Writes 0 into ClickUtil's private static lastClickTime through reflection; the null target
     * works because the field is static.
     */
    static void resetClickGuard() throws Exception {
        java.lang.reflect.Field last = com.to.base.common.ClickUtil.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
    }

    // ---- the host app and the user, as the tests need them ----

    /** The host app as a user starts it: main screen, statement agreed; the SDK set up for coins. */
    static MainActivity startHost() throws Exception {
        // A new process: the SpHelper store (a singleton) still holds the last test's red-packet time.
        SpHelper.getInstance("sp_name_withdraw").clear();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("statement", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // Agreeing to the statement lets the app go on as for a user who has accepted it.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_agree));
        // Sets the coin name that the withdraw test reads back through getCoinText, with the
        // default coin scale.
        ToWithdrawManager.getInstance().initConfig("金币", -1, ToWithdrawManager.DEFAULT_COIN_SCALE);
        return activity;
    }

    /** WeChat answers the login request: its SendAuth.Resp reaches the entry activity. */
    static ToWXEntryActivity wechatLogin() throws Exception {
        // Builds the entry activity directly and hands it a response with errCode 0 and a code.
        // The login that follows goes to the WeChat base set in host().
        ToWXEntryActivity entry = Robolectric.buildActivity(ToWXEntryActivity.class).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = "wechat-code";
        entry.onResp(resp);
        // Returns only once the profile is complete and the entry activity is finishing, so later
        // steps see a logged-in user.
        waitFor("login", () -> UserInfoManager.getInstance().isProfileComplete() && entry.isFinishing());
        return entry;
    }

    /** Starts the activity the app last asked for, as Android would. */
    static Activity startNext() throws Exception {
        // getNextStartedActivity takes the intent off the queue, so each call launches the next
        // one; the activity class is loaded from the intent's component.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** A click after the app's fast-click guard has passed. */
    static void tap(View view) {
        // Moving the clock on a second first keeps the fast-click guard from dropping the tap;
        // performClick returns false when no click listener ran.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        assertTrue("not clickable: " + view, view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the app run (its main looper and the clock) until done, at most 10 s of app time. */
    static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        // 500 rounds of 20 ms make up the 10 s of app time. The real sleep between rounds gives
        // background threads, such as network replies, time to post their results.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out waiting for " + what + " (last toast: " + ShadowToast.getTextOfLatestToast() + ")");
    }

    static Map<String, String> last(String api) {
        // Requests are kept per API name in arrival order, so the last one is the newest; having
        // none fails the test.
        List<Map<String, String>> calls = BackendServer.getRequests(api);
        assertFalse("no " + api + " call", calls.isEmpty());
        return calls.get(calls.size() - 1);
    }

    static JsonObject seed() throws Exception {
        // Parses BackendServer's seed file as UTF-8 JSON; the tests take the expected WeChat user
        // and prizes from it.
        return JsonParser.parseString(new String(Files.readAllBytes(new File(BackendServer.SEED_FILE).toPath()), "UTF-8"))
                .getAsJsonObject();
    }

    /** The fragment of type shown in activity, child fragments included; null if none. */
    static <T extends Fragment> T find(FragmentActivity activity, Class<T> type) {
        // Breadth-first: each fragment's children are appended to the same list while it is
        // walked, so nested fragments are reached without recursion. A DialogFragment counts only
        // once its Dialog exists.
        List<Fragment> all = new ArrayList<>(activity.getSupportFragmentManager().getFragments());
        for (int i = 0; i < all.size(); i++) {
            Fragment fragment = all.get(i);
            if (type.isInstance(fragment) && (!(fragment instanceof DialogFragment) || ((DialogFragment) fragment).getDialog() != null)) {
                return type.cast(fragment);
            }
            all.addAll(fragment.getChildFragmentManager().getFragments());
        }
        return null;
    }

    /**
     * Depth-first search for the first Button whose text equals text; returns null if there is
     * none.
     */
    static View findButton(View root, String text) {
        if (root instanceof Button && text.contentEquals(((Button) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findButton(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
