/*
 * Relays load results from the base class's I1I callbacks to a BannerListener, passing the
 * inherited IIillI value along. It also hands the banner view stored by setBannerView to any
 * BannerNetworkAdapter passed to I1I(NetworkAdapter). setBannerView must run before that call, or
 * the network adapter receives a null view.
 */
package app.banner.callback;

import android.content.Context;

import com.anythink.banner.api.ATBannerView;
import com.anythink.core.common.IlIi_2;

import app.sdk.banner.network.base.BannerNetworkAdapter;
import app.sdk.bidding.api.ErrorInfo;
import bidding.api.NetworkAdapter;

public final class BannerCallbackAdapter extends IlIi_2 {

    private ATBannerView bannerView;
    BannerListener listener;

    protected BannerCallbackAdapter(Context context) {
        super(context);
    }

    private void bindBannerView(BannerListener listener) {
        this.listener = listener;
    }

    @Override
    public final void lIllii() {
        // Once the listener is dropped, later success or failure callbacks report nothing, because
        // both check for null first.
        this.listener = null;
    }

    /**
     * 设置 BannerView 对象到适配器
     */
    public final void setBannerView(ATBannerView bannerView) {
        this.bannerView = bannerView;
    }

    @Override
    public final void I1I() {
        if (listener != null) {
            // Nothing is reported when no listener has been set.
            listener.onSuccess(IIillI);
        }
    }

    @Override
    public final void I1I(ErrorInfo error) {
        if (listener != null) {
            listener.onFailure(IIillI, error);
        }
    }

    @Override
    public final void I1I(NetworkAdapter mNetworkAdapter) {
        if (mNetworkAdapter instanceof BannerNetworkAdapter) {
            BannerNetworkAdapter bannerAdapter = (BannerNetworkAdapter) mNetworkAdapter;
            // 直接使用本类中存储的 bannerView 对象
            bannerAdapter.setATBannerView(bannerView);
        }
    }
}
