/*
 * Fixed string identifiers for analytics events, grouped into news cards and detail, news feed
 * ads, feed list loading and refresh, the quit popup and its two choices, app upgrade, and
 * lock-screen and splash actions. Each value is its constant name in lower case, so the name alone
 * gives the value sent.
 */
package analytics.umeng;

public interface AnalyticsEventNames {

    String SHOW_NEWS_CARD = "show_news_card";//每次拉到并显示新闻数据条目
    String CLICK_NEWS_CARD = "click_news_card";//点击了新闻条目
    String SHOW_NEWS_DETAIL = "show_news_detail"; // 新闻详情页显示

    String SHOW_NEWS_FEEDS_AD = "show_news_feeds_ad";//每次拉到并显示新闻信息流广告
    String CLICK_NEWS_FEEDS_AD = "click_news_feeds_ad";//点击了新闻信息流的广告

    String REQUEST_NEWS_FEEDS = "request_news_feeds"; // 拉取到新闻列表数据
    String SHOW_NEWS_FEEDS = "show_news_feeds"; //每次显示了新闻列表
    String CLICK_RESULT_FEEDS_REFRESH = "click_result_feeds_refresh";//结果页，点击刷新

    String SHOW_QUIT_POPUP = "show_quit_popup";//显示退出弹窗
    String CLICK_QUIT_POPUP_CONFIRM_EXIT = "click_quit_popup_confirm_exit";//退出弹窗中确认退出
    String CLICK_QUIT_POPUP_CONTINUE_BROWSING = "click_quit_popup_continue_browsing";//退出弹窗中继续浏览

    String INFO_APP_UPGRADE = "info_app_upgrade";

    String SHOW_LOCK_FEEDS = "show_lock_feeds";
    String CLICK_LOCKER_ACC = "click_locker_acc";
    String CLICK_HOME_OR_TASK_ON_SPLASH = "click_home_or_task_on_splash";
    
}
