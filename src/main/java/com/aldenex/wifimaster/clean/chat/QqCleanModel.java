/*
 * Connects the chat cleaner to the QQ cache scanner singleton and reports type 2, so postUpdate
 * uses the QQ entry key.
 */
package com.aldenex.wifimaster.clean.chat;

import android.content.Context;

import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.cleaner.scan.QQCacheCleaner;
import com.aldenex.wifimaster.cleaner.scan.ScanCallback;

public class QqCleanModel extends BaseChatCleaner {
    @Override
    public void doClean(ScanCallback scanCallback) {
        QQCacheCleaner.getInstance().scan(scanCallback);
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.cleaner_qq_title);
    }

    /**
     * Must stay 2 to match ChatType.TYPE_QQ and the QQ case in BaseChatCleaner.postUpdate.
     */
    @Override
    public int getType() {
        return 2;
    }

    @Override
    public String getName() {
        return "QQ";
    }
}
