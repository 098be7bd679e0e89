/*
 * Binds a native ad offer to host views. Registering a view starts an ImpressionTracker whose
 * callback reports the impression, and the shared listener Il hands clicks to a ClickHandler and
 * relays them to the listener set by I1I(I1I_2). The string getters read the inherited lIlII offer
 * and return an empty string when it is null. LIll() stops tracking and drops the listener, click
 * handler and tracker.
 */
package com.anythink.basead.g;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.basead.f.I1I_2;
import com.anythink.core.common.d.i;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;
import java.util.Map;

import lib.ads.core.AdActions.ClickHandler;
import lib.ads.core.AdActions.EventTracker;
import lib.ads.core.AdTracking.RequestParams;
import lib.ads.core.impression.ImpressionCallback;
import lib.ads.core.impression.ImpressionTracker;

public final class L11lll1_2 extends lllL1ii_2 {

    private final String I1IILIIL = L11lll1_2.class.getSimpleName();

    boolean LL1IL;
    ImpressionTracker iIlLiL;

    View li1l1i;
    I1I_2 LIll;
    ClickHandler LIlllll;

    private static View iIlLiL() {
        return null;
    }

    public L11lll1_2(Context context, i offer, String s, boolean b) {
        super(context, offer, s, b);
    }


    @Override
    public final void a(Map<String, Object> renderParams) {
        //no op
    }


    // Reports the impression only once
    private void LIlllll() {
        // LL1IL is never reset in this class, so the show is reported and onAdShow fires at most
        // once per object, even after LIll().
        if (LL1IL) return;
        LL1IL = true;
        com.anythink.basead.nativead.I1I.lIllii_2.I1I(lIllii_4).I1I(lIlII);
        EventTracker.track(8, lIlII, new RequestParams(lll_4.d, ""));

        if (LIll != null) {
            LIll.onAdShow();
        }
    }

    private void lIllii(View view) {
        li1l1i = view;
        ImpressionCallback callback = new ImpressionCallback() {
            @Override
            public final void onImpression() {
                LIlllll();
            }
        };

        // The tracker is created once and reused, so a later registration tracks the new view with
        // the same tracker.
        if (iIlLiL == null) {
            iIlLiL = new ImpressionTracker(view.getContext());
        }
        iIlLiL.track(view, callback);
    }

    View.OnClickListener Il = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public final void onClick(View v) {
            // The ClickHandler is built on the first click and then reused; once LIll() clears it,
            // the next click builds a new one. The listener hears onAdClick before the click is
            // handled.
            if (LIlllll == null) {
                LIlllll = new ClickHandler(lIllii_4, lll_4, lIlII);
            }

            if (LIll != null) {
                LIll.onAdClick();
            }

            LIlllll.handleClick(new RequestParams(lll_4.d, ""), new ClickHandler.ClickCallback() {
                @Override
                public final void onClickStart() {
                }

                @Override
                public final void onClickEnd() {
                }

                @Override
                public final void onDeeplinkResult(boolean z) {
                    if (LIll != null) {
                        LIll.onDeeplinkCallback(z);
                    }
                }
            });
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    public final void I1I(I1I_2 adListener) {
        this.LIll = adListener;
    }

    public final void I1IILIIL() {
        if (iIlLiL != null) {
            iIlLiL.stop();
        }
    }

    public final String IlIi() {
        return lIlII != null ? lIlII.i() : "";
    }

    public final String L11lll1() {
        return lIlII != null ? lIlII.h() : "";
    }

    public final void LIll() {
        // The tracker is stopped before it is dropped so it no longer watches the view; li1l1i
        // keeps its reference.
        I1IILIIL();
        LIll = null;
        LIlllll = null;
        iIlLiL = null;
    }

    public final String LlIll() {
        return lIlII != null ? lIlII.k() : "";
    }

    public final String lIIiIlLl() {
        return lIlII != null ? lIlII.j() : "";
    }

    public final String lIlII() {
        return lIlII != null ? lIlII.l() : "";
    }

    public final String lllL1ii() {
        return lIlII != null ? lIlII.g() : "";
    }

    public final void I1I(View container, List<View> clickViews) {
        lIllii(container);

        // A null list makes the whole container clickable, while an empty list leaves nothing
        // clickable.
        if (clickViews != null) {
            for (View view : clickViews) {
                view.setOnClickListener(Il);
            }
        } else {
            container.setOnClickListener(Il);
        }
    }

    public final void I1I(View clickable) {
        // Only leaves get the listener, so a ViewGroup with no children gets no click handling at
        // all.
        lIllii(clickable);
        I1I(clickable, Il);
    }

    // Sets the listener on every leaf view
    private void I1I(View view, View.OnClickListener listener) {
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                I1I(viewGroup.getChildAt(i), listener);
            }
        } else {
            view.setOnClickListener(listener);
        }
    }
}
