/*
 * Connects the chat cleaner to the WeChat cache scanner singleton and reports type 1, so
 * postUpdate uses the WeChat entry key.
 */
package com.aldenex.wifimaster.clean.chat;

import android.content.Context;

import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.cleaner.scan.ScanCallback;
import com.aldenex.wifimaster.cleaner.scan.WeChatCacheCleaner;

public class WeChatCleanModel extends BaseChatCleaner {
    @Override
    public void doClean(ScanCallback scanCallback) {
        WeChatCacheCleaner.getInstance().scan(scanCallback);
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.cleaner_wx_title);
    }

    /**
     * Must stay 1 to match ChatType.TYPE_WECHAT and the WeChat case in BaseChatCleaner.postUpdate.
     */
    @Override
    public int getType() {
        return 1;
    }

    @Override
    public String getName() {
        return "微信";
    }
}
