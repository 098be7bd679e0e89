/*
 * Stand-in for the native content (CPU) card factory that BaiduFeedsView shares across the
 * cards it binds; no registry serves "adsdk.cpu". The cards (NativeCPUView) take it when bound;
 * it holds the context they are built with.
 */
package adsdk.cpu;

import android.content.Context;

public class NativeCpuFactory {

    private final Context context;

    public NativeCpuFactory(Context context) {
        this.context = context;
    }
}
