/*
 * Holds what each banner wrapper shares: the view, the context, a BannerListener for the app and a
 * WrapperCallback for internal notices. These are set through the constructor, setView, setAd and
 * setCallback. The dispatch methods forward to the callback and do nothing while none is set, and
 * the width and height handed to the banner come from the request kept by BaseAdWrap.
 */
package com.to.adsdk.ad.banner;

import android.content.Context;
import android.view.View;

import ad.banner.BannerListener;
import ad.model.AdInfoReport;
import com.to.adsdk.AdConfig;
import com.to.adsdk.wrap.base.BaseAdWrap;

public abstract class BaseBannerWrapper<T extends View> extends BaseAdWrap {
    protected T view;
    protected BannerListener listener;
    protected Context context;
    protected WrapperCallback callback;

    public BaseBannerWrapper(Context cxt,AdConfig config){
        super(config);
        context=cxt;
    }

    /**
     * Returns the same request object that subclasses pass with every tracking event, so changes
     * made to it show up in their later reports.
     */
    public AdConfig getAdConfig(){
        return request;
    }

    public  void dispatchClosed(){
        if(callback!=null) {
            callback.onClose();
        }
    }

    public  void dispatchLoaded(AdInfoReport adInfo){
        if(callback!=null) {
            callback.onLoaded(adInfo);
        }
    }

    public  void dispatchClicked(AdInfoReport adInfo){
        if(callback!=null) {
            callback.onClicked(adInfo);
        }
    }

    public T getView() {
        return view;
    }

    /**
     * The request's width, which BannerAd gives the banner view.
     */
    public int getSlotId2(){
        return request.getWidth();
    }

    public void setView(T view) {
        this.view = view;
    }

    public abstract void destroy2();

    /**
     * The request's height, which BannerAd gives the banner view.
     */
    public  int getPriority(){
        return request.getHeight();
    }

    /**
     * Implementations give the banner's view to the ShowListener once it can be placed; neither
     * implementation here calls it when no ad is available.
     */
    public abstract void show(ShowListener showListener);

    public Context getContext(){
        return context;
    }

    public void setAd(BannerListener adListener) {
        listener = adListener;
    }

    public void setCallback(WrapperCallback callback) {
        this.callback = callback;
    }

    public static interface WrapperCallback{
        void onClose();
        void onLoaded(AdInfoReport adInfo);
        void onClicked(AdInfoReport adInfo);
    }

    public static interface ClickListener{
        void onClick(View view);
    }

    public static interface ShowListener{
        void onShow(View view);
    }
}
