/*
 * Shows a splash ad for one offer by adding a SplashAdView, built from inherited state, to a
 * container, but only when the inherited lIllii() check passes. The listener is read only when the
 * posted task runs, so I1I(I1I_2) must come first. The no-argument I1I() drops the listener and
 * destroys the view.
 */
package com.anythink.basead.e;

import android.content.Context;
import android.view.ViewGroup;

import com.anythink.basead.f.I1I_2;
import com.anythink.basead.ui.SplashAdView;
import com.anythink.core.common.d.i;
import com.anythink.core.common.lIllii.IlIi_2;

public final class L11lll1_2 extends b {

    I1I_2 lIlII;
    SplashAdView IlIi;
    private volatile boolean destroyed;


    public L11lll1_2(Context context, int sKey, i offer) {
        super(context, sKey, offer);
    }

    // Adds the splash view to the container on the main thread
    public final void I1I(final ViewGroup container) {
        if (super.lIllii()) {
            IlIi_2.Lil().I1I(new Runnable() {
                @Override
                public final void run() {
                    if (destroyed) {
                        return;
                    }
                    IlIi = new SplashAdView(container.getContext(), lll_4, L11lll1, lIlII);
                    container.addView(IlIi);
                }
            });
        }
    }

    public final void I1I(I1I_2 listener) {
        this.lIlII = listener;
    }

    @Override
    public final void I1I() {
        destroyed = true;
        lIlII = null;
        if (IlIi != null) {
            IlIi.destroy();
            IlIi = null;
        }
    }

}
