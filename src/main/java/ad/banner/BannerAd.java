/*
 * Shows a banner ad from a BaseBannerWrapper inside a FrameLayout that it adds to a caller's
 * ViewGroup, swaps in newly fetched banners, and tears everything down once. show attaches a
 * wrapper callback and then renders on the main thread. renderView creates the container, and
 * addBannerView lays out and scales the banner view. The wrapper's onLoaded callback drives
 * requestBanner, which fetches a replacement through AdManager and rebinds it, and onClose leads
 * to destroy. adObject, container and bannerView are shared across these steps, so requestBanner
 * and addBannerView need renderView to have run first.
 */
package ad.banner;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import ad.model.AdErrorInfo;
import ad.model.AdInfoReport;
import com.to.adsdk.AdConfig;
import com.to.adsdk.AdManager;
import com.to.adsdk.AdReporter;
import com.to.adsdk.ad.banner.BaseBannerWrapper;
import com.to.adsdk.loader.base.AdLoadListener;
import com.to.base.common.Logger;
import com.to.base.common.ThreadUtils;

public class BannerAd {

    private static final String TAG = "ToBannerAd";

    /**
     * The wrapper currently bound; bindAd replaces it on each refresh, and its getPriority and
     * getSlotId2 set the banner's size.
     */
    private BaseBannerWrapper adObject;
    private BannerListener listener;
    private AdConfig adSlot;
    private View bannerView;
    /**
     * Created in renderView and attached to the caller's parent; it is null until then, which is
     * why setVisibility and removeBanner check it and why requestBanner must not run before it
     * exists.
     */
    private FrameLayout container;
    /**
     * Set by the first destroy call so that later calls return at once.
     */
    private boolean destroyed;

    public BannerAd(AdConfig adSlot, BaseBannerWrapper adObject, BannerListener listener) {
        this.adSlot = adSlot;
        this.listener = listener;
        bindAd(adObject);
    }

    private void attachListener() {
        if (adObject != null) {
            // One callback per wrapper; requestBanner calls attachListener again after binding so
            // the new wrapper gets it too.
            adObject.setCallback(new BaseBannerWrapper.WrapperCallback() {
                @Override
                public void onClicked(AdInfoReport adInfo) {
                    Logger.debug("ToSdk", TAG, "onBannerShow");
                }

                @Override
                public void onClose() {
                    Logger.debug("ToSdk", TAG, "onBannerClose");
                    // Closing the banner tears down the whole BannerAd, not just the current view.
                    destroy();
                }

                @Override
                public void onLoaded(AdInfoReport adInfo) {
                    Logger.debug("ToSdk", TAG, "onBannerClicked");
                    // a click on the banner loads a new one
                    requestBanner();
                }
            });
        }
    }

    private void renderView(final ViewGroup parent) {

        adObject.show(new BaseBannerWrapper.ShowListener() {
            @Override
            public void onShow(View view) {
                bannerView = view;
                // The container fills the parent in both directions and the banner is placed at
                // its bottom center, so the parent's size bounds where the banner can sit.
                container = new FrameLayout(parent.getContext());
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                parent.addView(container, lp);
                // false because the container is new and empty, so there is nothing to clear.
                addBannerView(bannerView, false);
            }
        });
    }

    /**
     * Refresh advertisement
     */
    private void requestBanner() {
        Logger.debug("ToSdk", TAG, "refreshBanner");
        // Reads the context from container, so this only works after renderView has created it.
        Context context = container.getContext();
        // A fresh id from AdReporter.generateId is set on the shared AdConfig before every refresh
        // request.
        adSlot.setConfigKey(AdReporter.generateId());
        AdManager.getInstance().showAd(context, adSlot, new AdLoadListener<BaseBannerWrapper>() {
            @Override
            public void onAdError(AdErrorInfo error, AdInfoReport report) {

            }

            @Override
            public void onAdLoaded(final BaseBannerWrapper ad, AdInfoReport adInfo, boolean cache) {
                // The replaced wrapper is destroyed, without a close event for the listener that
                // stays on. Bind first so that attachListener and addBannerView read the new
                // wrapper's priority and width, not the old one's.
                adObject.setAd((BannerListener) null);
                adObject.destroy2();
                bindAd(ad);
                attachListener();
                // true clears the old banner view from the container before the new one is added.
                addBannerView(ad.getView(), true);
            }

            @Override
            public void onAdRequest(AdInfoReport report) {

            }
        });
    }

    /**
     * Remove banner ad
     */
    private void removeBanner() {
        if (adObject != null) {
            // Both guards let this run even when show never rendered anything.
            adObject.destroy2();
        }
        if (container != null && container.getParent() != null) {
            ((ViewGroup) container.getParent()).removeView(container);
        }
    }

    private void bindAd(BaseBannerWrapper ad) {
        // Hands the public listener to the new wrapper; requestBanner first sets the old wrapper's
        // listener to null so only one wrapper reports to it.
        adObject = ad;
        adObject.setAd(listener);
    }

    /**
     * Renders the banner advertisement into the given container.
     * Does nothing if the banner is already shown.
     *
     * @param parent advertising container
     */
    public void show(final ViewGroup parent) {
        Logger.debug("ToSdk", TAG, "show", parent);
        // A container still attached to a parent means a banner is on screen, so show logs and
        // returns.
        if (container != null && container.getParent() != null) {
            Logger.error("ToSdk", TAG, "show", "had shown");
            return;
        }

        attachListener();

        // View work must happen on the main thread; off it, the render is posted to the parent's
        // message queue.
        if (ThreadUtils.isMainThread()) {
            renderView(parent);
        } else {
            parent.post(new Runnable() {
                @Override
                public void run() {
                    renderView(parent);
                }
            });
        }

    }

    private void addBannerView(final View view, boolean cleanView) {
        if (view == null) {
            return;
        }

        if (cleanView) {
            container.removeAllViews();
        }

        // getPriority gives the target height in pixels; zero or a negative value falls back to
        // wrap_content, and getSlotId2 gives the width.
        int height = adObject.getPriority();
        if (height <= 0) {
            height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(adObject.getSlotId2(), height);
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        container.addView(view, lp);
        final int scaleHeight = adObject.getPriority();
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                int width = view.getWidth();
                int height = view.getHeight();
                Logger.debug("ToSdk", TAG, "BannerView size", width, height);
                // A size of 1 or less means the view has not been laid out yet, so the listener
                // stays registered for the next layout pass.
                if (width <= 1 || height <= 1) {
                    return;
                }

                // Removed once a real size is seen, so the scaling runs only once for each added
                // view.
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Scales down only: scaleHeight 150 and a measured height of 300 give a ratio of
                // 0.5, pivoted at bottom center so the banner shrinks toward the container's
                // bottom edge; a target at or above the height leaves the view unscaled.
                if (scaleHeight > 0 && scaleHeight < height) {
                    float ratio = scaleHeight * 1.0f / height;
                    Logger.debug("ToSdk", TAG, "ratio", ratio);
                    view.setPivotX(width / 2f);
                    view.setPivotY(height);
                    view.setScaleX(ratio);
                    view.setScaleY(ratio);
                }
            }
        });
    }

    /**
     * Set the banner ad display status.
     * 0 Show: VISIBLE
     * 4 Invisible but occupies space: INVISIBLE
     * 8 Invisible and does not occupy space: GONE
     *
     * @param visibility Display status value
     */
    public void setVisibility(int visibility) {
        Logger.debug("ToSdk", TAG, "setVisibility", visibility);
        // Has no effect before renderView has created the container.
        if (container != null) {
            container.setVisibility(visibility);
        }
    }

    /**
     * Destroys the advertisement: releases the ad object and removes the banner container.
     * Only the first call has an effect.
     */
    public void destroy() {
        if (destroyed) {
            return;
        }

        destroyed = true;
        // Off the main thread, the removal is posted through bannerView, which only exists once a
        // banner has been shown.
        if (ThreadUtils.isMainThread()) {
            removeBanner();
        } else if (bannerView != null) {
            bannerView.post(new Runnable() {
                @Override
                public void run() {
                    removeBanner();
                }
            });
        }

    }


}
