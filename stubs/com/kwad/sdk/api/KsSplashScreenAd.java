/*
 * Stand-in for the Kuaishou (kwad) ad SDK, which no Maven registry serves: a splash ad. Its
 * fragment shows the full-screen "Ad" view; its Close button skips the splash.
 */
package com.kwad.sdk.api;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import adstub.AdStubViews;

public class KsSplashScreenAd {
    private final String title;
    private boolean shown;

    KsSplashScreenAd(String title) {
        this.title = title;
    }

    public boolean isAdEnable() {
        return !shown;
    }

    public Fragment getFragment(SplashScreenAdInteractionListener listener) {
        shown = true;
        SplashFragment fragment = new SplashFragment();
        fragment.title = title;
        fragment.listener = listener;
        return fragment;
    }

    /** Public with no arguments, as the fragment manager needs; a recreated one shows nothing. */
    public static class SplashFragment extends Fragment {
        String title;
        SplashScreenAdInteractionListener listener;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            if (listener == null) {
                return null;
            }
            return AdStubViews.fullScreenView(inflater.getContext(), title, listener::onAdShowStart,
                    listener::onAdClicked, listener::onSkippedAd);
        }
    }

    public interface SplashScreenAdInteractionListener {
        void onAdClicked();

        void onAdShowError(int code, String extra);

        void onAdShowEnd();

        void onAdShowStart();

        void onSkippedAd();
    }
}
