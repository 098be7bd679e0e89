/*
 * Shows a three-column grid of withdraw config entries for the current user and reloads it
 * whenever an "action_wd_apply_success" local broadcast arrives. initViews builds the adapter over
 * the shared mList. Each successful initData request refills that same list and notifies the
 * adapter, so the grid only updates once initViews has created mAdapter. initData also registers
 * the receiver the first time it runs, and onDestroy unregisters it. Tapping an entry whose order
 * status is 0 opens a WithdrawRedPacketDialog, and the adapter marks other statuses with a done or
 * checking image.
 */
package com.to.withdraw2.activity.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;

import com.to.base.common.ScreenUtils;
import com.to.base.network2.RequestCallback;
import com.to.base.network2.UserApi;
import com.to.base.network2.WithdrawConfigBean;
import com.to.base.network2.WithdrawConfigList;
import com.to.base.ui.widget.adapter.BaseRecyclerAdapter;
import com.to.base.ui.widget.adapter.BaseViewHolder;
import com.to.base.ui.widget.adapter.OnItemClickListener;
import com.to.tosdk.R;

import java.util.ArrayList;
import java.util.List;

import app.core.ActivityStackManager;
import user.info.UserInfoManager;
import app.core.withdraw.reward.WithdrawRedPacketDialog;

public class RedPacketContentFragment extends ContentFragment
        implements OnItemClickListener<WithdrawConfigBean> {

    /**
     * Created lazily by registerReceiver; a non-null value also means it has been registered with
     * the application-wide LocalBroadcastManager.
     */
    private BroadcastReceiver mReceiver;
    private RedPacketAdapter mAdapter;
    /**
     * Backing list handed to the adapter; it is cleared and refilled in place rather than
     * replaced, so the adapter keeps reading the same object.
     */
    private List<WithdrawConfigBean> mList = new ArrayList<>();

    private void registerReceiver() {
        // initData() runs again on every broadcast; register only once
        if (mReceiver != null) {
            return;
        }
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                initData();
            }
        };
        // Uses the application-wide LocalBroadcastManager instance; onDestroy unregisters from
        // that same instance.
        LocalBroadcastManager.getInstance(ActivityStackManager.getApplication())
                .registerReceiver(mReceiver, new IntentFilter("action_wd_apply_success"));
    }

    @Override
    public void initData() {
        String nickname = UserInfoManager.getInstance().getNickname();
        // Requests the list with the literal 4 for the current user; a failed request is ignored
        // and leaves the grid as it was.
        UserApi.getWithdrawConfigList(UserInfoManager.getInstance().getUserId(),
                nickname, 4, new RequestCallback<String>() {
                    @Override
                    public void onSuccess(int code, String body) {
                        WithdrawConfigList response = WithdrawConfigList.parse(body);
                        if (response != null) {
                            List<WithdrawConfigBean> list = response.list;
                            // A null list, or a response arriving before initViews has created
                            // mAdapter, leaves mList untouched.
                            if (list != null && mAdapter != null) {
                                mList.clear();
                                mList.addAll(list);
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int code, String body) {

                    }
                });

        registerReceiver();
    }

    @Override
    public void initViews() {
        mTvTitle.setText(R.string.to_wd2_red_packet_title2);
        // The cast requires the recycler's parent to supply MarginLayoutParams; the margins become
        // 9dp on top and 14dp on each side.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mRecyclerView.getLayoutParams();
        layoutParams.topMargin = ScreenUtils.dp2px(9.0F);
        layoutParams.leftMargin = layoutParams.rightMargin = ScreenUtils.dp2px(14.0F);
        mRecyclerView.setLayoutParams(layoutParams);

        mAdapter = new RedPacketAdapter(getContext(), R.layout.to_recycler_item_withdraw2_red_packet, mList);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(mAdapter);

        mBtnCheckIn.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mReceiver != null) {
            LocalBroadcastManager.getInstance(ActivityStackManager.getApplication())
                    .unregisterReceiver(mReceiver);
        }
    }

    @Override
    public void onItemClicked(int position, WithdrawConfigBean item) {
        // Only entries with order status 0 open the dialog, and these are the ones the adapter
        // draws with no status image; taps on any other entry are ignored.
        if (item.getOrderStatus() == 0) {
            WithdrawRedPacketDialog.show(getFragmentManager(), item);
        }
    }

    class RedPacketAdapter extends BaseRecyclerAdapter<WithdrawConfigBean> {

        public RedPacketAdapter(Context context, int layoutId, List<WithdrawConfigBean> data) {
            super(context, layoutId, data);
        }

        @Override
        public void convert(BaseViewHolder holder, WithdrawConfigBean item, int position) {
            holder.setText2(R.id.tv_amount, getString(R.string.to_wd_x_rmb, item.getIncome()));
            // -1 means no status image. For example, status 2 selects the done image, status 0
            // keeps -1, and any other value such as 1 selects the checking image.
            int resId = -1;

            if (item.getOrderStatus() == 2) {
                resId = R.drawable.to_img_wd2_money_withdraw_done;
            } else if (item.getOrderStatus() != 0) {
                resId = R.drawable.to_img_wd2_money_withdraw_checking;
            }
            ImageView view = (ImageView) holder.findView(R.id.iv_status);
            // The image has to be cleared because row views are recycled; otherwise a status-0 row
            // could keep the image of an earlier item.
            if (resId == -1) {
                view.setImageDrawable(null);
            } else {
                view.setImageResource(resId);
            }
        }
    }
}
