/*
 * Adapter variant that gates clicks per item. onClick asks isItemClickable with the tagged
 * position and its item. When it returns true, the full base handling runs. Otherwise only the
 * analytics call runs and both listeners are skipped.
 */
package com.to.base.ui.widget.adapter;

import android.content.Context;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public abstract class InterceptClickAdapter<T> extends BaseRecyclerAdapter<T>{

    public InterceptClickAdapter(Context context, int layoutId, List<T> data) {
        super(context, layoutId, data);
    }



    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (isItemClickable((int)v.getTag(), data.get((int)v.getTag()))){
            super.onClick(v);
        } else {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }



    /**
     * Returns true by default, so without an override this adapter behaves like
     * BaseRecyclerAdapter.
     */
    public boolean isItemClickable(int position, T data){
        return true;
    }
}
