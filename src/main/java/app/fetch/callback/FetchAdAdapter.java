/*
 * Forwards a fetch outcome to a FetchListener and clears the listener after each success or
 * failure, so a repeated callback reaches no one. It pushes fetchTimeout to any
 * FetchNetworkAdapter handed to I1I(NetworkAdapter). release() clears the listener through the
 * lIlII override, then calls the inherited lll().
 */
package app.fetch.callback;

import android.content.Context;

import app.sdk.bidding.api.ErrorInfo;
import bidding.api.NetworkAdapter;
import app.sdk.fetch.network.base.FetchNetworkAdapter;

public final class FetchAdAdapter extends com.anythink.core.common.IlIi_2 {

    /**
     * An int field, so it stays zero until setFetchTimeout runs; the value is passed to the
     * network adapter unchanged.
     */
    int fetchTimeout;
    FetchListener listener;

    protected FetchAdAdapter(Context context) {
        super(context);
    }

    /**
     * 设置超时时间
     */
    private void setFetchTimeout(int timeout) {
        this.fetchTimeout = timeout;
    }

    public final void release() {
        lIlII();
        lll();
    }

    @Override
    public final void lIlII() {
        this.listener = null;
        // The listener is cleared before the base class's own lIlII cleanup runs.
        super.lIlII();
    }

    @Override
    public final void lIllii() {
        this.listener = null;
    }

    /**
     * 调用父类处理后，清除网络适配器的展示监听器
     */
    @Override
    protected final void I1I(NetworkAdapter adapter, ErrorInfo error) {
        super.I1I(adapter, error);
        // Other adapter types get only the base class handling.
        if (adapter instanceof FetchNetworkAdapter) {
            ((FetchNetworkAdapter) adapter).cleanImpressionListener();
        }
    }

    /**
     * 通知监听器成功，随后释放监听器
     */
    @Override
    public final void I1I() {
        if (listener != null) {
            listener.onSuccess();
        }
        // The listener is cleared even when it was already null, so only the first outcome after
        // setListener is delivered.
        listener = null;
    }

    /**
     * 通知监听器失败，随后释放监听器
     */
    @Override
    public final void I1I(ErrorInfo error) {
        if (listener != null) {
            listener.onFailure(error);
        }
        listener = null;
    }

    /**
     * 为网络适配器设置拉取超时时间
     */
    @Override
    public final void I1I(NetworkAdapter mNetworkAdapter) {
        if (mNetworkAdapter instanceof FetchNetworkAdapter) {
            FetchNetworkAdapter adapter = (FetchNetworkAdapter) mNetworkAdapter;
            // 直接传递超时时间
            adapter.setFetchAdTimeout(fetchTimeout);
        }
    }

    private void setListener(FetchListener listener) {
        this.listener = listener;
    }
}
