/*
 * Home-screen widget provider that shows withdrawal progress and forwards widget events to
 * WithdrawWidgetManager. The system lifecycle callbacks and the click broadcast are handed to that
 * manager. The static updateWidget pushes a CoinInfo onto every placed instance. It sends the
 * progress bar, the tip text, the total count, the action label and the click intent as separate
 * partial updates, each built on a fresh RemoteViews, which the widget host merges into the
 * existing views.
 */
package com.to.withdraw.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.widget.RemoteViews;

import androidx.annotation.IdRes;

import com.to.base.common.Logger;
import com.to.base.common.TextFormatUtils;
import com.to.tosdk.R;

import app.sdk.data.CoinInfo;
import app.sdk.data.ToWithdrawManager;
import app.withdraw.redpacket.WithdrawWidgetManager;

public class WithdrawWidget extends AppWidgetProvider {

    /**
     * Action of the broadcast the widget's click intent sends back to this provider; onReceive
     * matches on it.
     */
    private static final String CLICK_ACTION = "app_widget_click_event";

    @Override
    public void onEnabled(Context context) {
        // Runs when the first instance of this widget is placed.
        WithdrawWidgetManager.getInstance().recordWidgetAdded();
        Logger.info("ToWithdrawManager", "提现widget添加成功");
    }

    @Override
    public void onDisabled(Context context) {
        Logger.info("ToWithdrawManager", "提现widget被移除");
        // Runs when the last instance is removed.
        WithdrawWidgetManager.getInstance().onWidgetRemoved();
    }


    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // The given ids are not used; refreshing is delegated to the manager.
        WithdrawWidgetManager.getInstance().refreshWidgetData();
        Logger.info("ToWithdrawManager", "提现widget更新");
    }

    public static void updateWidget(Context context, CoinInfo withdrawCoinInfo) {
        // A null CoinInfo leaves the widget as it was.
        if (withdrawCoinInfo == null) {
            return;
        }
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName me = new ComponentName(context, WithdrawWidget.class);
        int[] appWidgetIds = AppWidgetManager.getInstance(context).getAppWidgetIds(me);

        // Integer percentage: 350 of 1000 coins gives 35. It exceeds 100 once current passes
        // target, and a targetCoin of 0 throws ArithmeticException.
        int progress = withdrawCoinInfo.currentCoin * 100 / withdrawCoinInfo.targetCoin;
        setProgressBar(context, progress, R.id.progress_bar);


        // At 100 or more the tip shows only the target divided by coinRatio; below that it also
        // shows the remaining coins, e.g. 1000-350 = 650 followed by the coin text.
        CharSequence tips = Html.fromHtml(progress >= 100 ? context.getString(R.string.to_withdraw_widget_tips2, String.valueOf(withdrawCoinInfo.targetCoin / ToWithdrawManager.coinRatio))
                : context.getString(R.string.to_withdraw_widget_tips, String.valueOf(withdrawCoinInfo.targetCoin / ToWithdrawManager.coinRatio), (withdrawCoinInfo.targetCoin - withdrawCoinInfo.currentCoin) + ToWithdrawManager.getCoinText()));

        setWidgetText(context, tips, R.id.tv_tips);
        setWidgetText(context, Html.fromHtml(context.getString(R.string.to_withdraw_total_count, TextFormatUtils.formatCount(withdrawCoinInfo.totalWithdrawCount))), R.id.tv_count);
        // The same threshold switches the action label between "去提现" and "去赚钱".
        setWidgetText(context, progress >= 100 ? "去提现" : "去赚钱", R.id.tv_action);
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.to_withdraw_widget);
        // Tapping the root layout sends the CLICK_ACTION broadcast to this provider.
        remoteViews.setOnClickPendingIntent(R.id.rl_root, buildClickIntent(context, CLICK_ACTION));

        appWidgetManager.partiallyUpdateAppWidget(appWidgetIds, remoteViews);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // super dispatches the standard widget broadcasts to onUpdate, onEnabled and onDisabled
        // before the click action is checked.
        super.onReceive(context, intent);
        String action = intent.getAction();
        // Calling equals on the constant tolerates an intent with no action.
        if (CLICK_ACTION.equals(action)) {
            Logger.info("ToWithdrawManager", "提现widget被点击");
            WithdrawWidgetManager.getInstance().onWidgetClicked(context, intent);
        }
    }

    /**
     * Pushes one text change to every instance; the partial update keeps the other views as
     * previously set.
     */
    private static void setWidgetText(Context context, CharSequence text, @IdRes int id) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        //初始化组件
        ComponentName me = new ComponentName(context, WithdrawWidget.class);
        int[] appWidgetIds = AppWidgetManager.getInstance(context).getAppWidgetIds(me);
        //组件的布局文件
        RemoteViews updateViews = new RemoteViews(context.getPackageName(), R.layout.to_withdraw_widget);
        //设置文本
        updateViews.setTextViewText(id, text);

        //更新组件
        appWidgetManager.partiallyUpdateAppWidget(appWidgetIds, updateViews);
    }

    /**
     * The bar's maximum is 100, so the value is read as a percentage.
     */
    private static void setProgressBar(Context context, int value, @IdRes int id) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        //初始化组件
        ComponentName me = new ComponentName(context, WithdrawWidget.class);
        int[] appWidgetIds = AppWidgetManager.getInstance(context).getAppWidgetIds(me);
        //组件的布局文件
        RemoteViews updateViews = new RemoteViews(context.getPackageName(), R.layout.to_withdraw_widget);
        //设置进度条
        updateViews.setProgressBar(id, 100, value, false);

        //更新组件
        appWidgetManager.partiallyUpdateAppWidget(appWidgetIds, updateViews);
    }

    private static PendingIntent buildClickIntent(Context context, String action) {
        //创建意图
        Intent intent = new Intent(context, WithdrawWidget.class);
        //设置意图动作
        intent.setAction(action);
        //创建pendingIntent
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        return pendingIntent;
    }
}
