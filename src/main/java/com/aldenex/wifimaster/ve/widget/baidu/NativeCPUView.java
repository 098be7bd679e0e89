/*
 * Builds one feed card in code as a vertical LinearLayout with 12dp padding, a title line and a
 * smaller grey info line. bindData overwrites both texts on each call, so a recycled card shows
 * nothing of its previous item.
 */
package com.aldenex.wifimaster.ve.widget.baidu;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobads.sdk.api.IBasicCPUData;
import com.to.base.common.ScreenUtils;

import adsdk.cpu.NativeCpuFactory;

/**
 * One card of the content feed: the item's title, and under it its author (or channel) and
 * update time. A recycled card is bound again with the next item.
 */
public class NativeCPUView extends LinearLayout {

    private final TextView titleView;
    private final TextView infoView;

    public NativeCPUView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        int padding = ScreenUtils.dp2px(12f);
        setPadding(padding, padding, padding, padding);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setTextColor(Color.BLACK);
        // A long title is cut to two lines ending in an ellipsis.
        titleView.setMaxLines(2);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        infoView = new TextView(context);
        infoView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        infoView.setTextColor(Color.GRAY);
        addView(infoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void bindData(IBasicCPUData data, NativeCpuFactory factory) {
        titleView.setText(data.getTitle());
        // The author is preferred. A null or empty author falls back to the channel name, since
        // TextUtils.isEmpty treats null as empty.
        String source = !TextUtils.isEmpty(data.getAuthor()) ? data.getAuthor() : data.getChannelName();
        String time = data.getUpdateTime();
        // Example: source "A" and time "10:00" give "A  10:00", with two spaces between them. With
        // no source the time shows alone, and with no time the source shows alone. If both are
        // missing, the line is set from the empty time.
        if (TextUtils.isEmpty(source)) {
            infoView.setText(time);
        } else if (TextUtils.isEmpty(time)) {
            infoView.setText(source);
        } else {
            infoView.setText(source + "  " + time);
        }
    }
}
