/*
 * Process-wide store of bid offers keyed by string in a concurrent map, plus one shared
 * BidListener slot. For format 66, put and remove also pass the key to LIlllll.I1I, and a map miss
 * is refilled from a string that LIlllll.lIllii returns.
 */
package bidding.cache;

import android.text.TextUtils;

import bidding.api.BidListener;
import com.anythink.core.common.L11lll1$Il;
import com.anythink.core.common.util.LIlllll;
import com.anythink.core.common.lIllii.IlIi_2;

import java.util.concurrent.ConcurrentHashMap;

public final class BidCacheManager {
    private static BidCacheManager instance;

    ConcurrentHashMap<String, L11lll1$Il> offers = new ConcurrentHashMap<>();

    private BidListener listener;

    private BidCacheManager() {

    }

    public static synchronized BidCacheManager getInstance() {
        if (instance == null) {
            instance = new BidCacheManager();
        }

        return instance;
    }

    public final void putOffer(String key, L11lll1$Il offer) {
        offers.put(key, offer);

        // The format is read from the offer's LIll field here, while removeOffer and getOffer take
        // it from the caller, so callers must pass the same value for a key.
        if (offer.LIll == 66) {
            LIlllll.I1I(IlIi_2.Lil().lIllii(), com.anythink.core.common.lIllii.L11lll1_2.IIillI, key, offer.lll());
        }
    }


    public final void removeOffer(String key, int format) {
        offers.remove(key);
        if (format == 66) {
            LIlllll.I1I(IlIi_2.Lil().lIllii(), com.anythink.core.common.lIllii.L11lll1_2.IIillI, key);
        }
    }

    public final L11lll1$Il getOffer(String key, int format) {
        L11lll1$Il offer = offers.get(key);

        // Only format 66 has this fallback; other formats return null on a miss. An empty string
        // or a null parse result leaves offer null and the map unchanged, while a parsed offer is
        // cached so later lookups hit the map.
        if (offer == null && format == 66) {
            String offerString = LIlllll.lIllii(IlIi_2.Lil().lIllii(), com.anythink.core.common.lIllii.L11lll1_2.IIillI, key, "");
            if (!TextUtils.isEmpty(offerString)) {
                offer = L11lll1$Il.I1I(offerString);
            }

            if (offer != null) {
                offers.put(key, offer);
            }
        }

        return offer;
    }

    public final void setListener(BidListener listener) {
        this.listener = listener;
    }

    public final BidListener getListener() {
        return listener;
    }
}
