/*
 * Builds a request whose URL comes from filling {key} placeholders in the stored report URL with
 * values from urlParams. Its headers carry a User-Agent only when
 * HeaderPolicy$UserAgent.isRequired accepts the network id and the ad source's settings. Most
 * other overrides return fixed empty or null values, and both error callbacks do nothing.
 */
package app.net.request;

import android.content.Context;
import android.text.TextUtils;

import com.anythink.core.common.d.u;
import com.anythink.core.common.d.v;
import com.anythink.core.common.lIlII$lll;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;

import app.sdk.bidding.api.ErrorInfo;
import app.sdk.net.HeaderPolicy$UserAgent;

public final class UrlRequest extends lIlII$lll {

    int networkId;
    Map<String, Object> urlParams;
    String url;
    u adSource;

    public UrlRequest(int mNetWorkId, String mReportURl, u mAdSource, Map<String, Object> mUrlParams) {
        networkId = mNetWorkId;
        url = mReportURl;
        adSource = mAdSource;
        urlParams = mUrlParams;
    }

    @Override
    protected
    final byte[] lllL1ii() {
        return new byte[0];
    }

    @Override
    protected
    final String IlIi() {
        return "";
    }

    @Override
    protected
    final String LIll() {
        return null;
    }

    @Override
    protected
    final Map<String, Object> LIlllll() {
        return null;
    }

    @Override
    protected
    final String LlIll() {
        return null;
    }

    @Override
    protected
    final String iIlLiL() {
        return null;
    }

    @Override
    protected
    final boolean lIIiIlLl() {
        return false;
    }

    @Override
    protected
    final void I1I(ErrorInfo atError) {

    }

    @Override
    protected
    final void lIllii(ErrorInfo atError) {

    }

    @Override
    protected
    final Context I1IILIIL() {
        return null;
    }

    /**
     * 用参数值替换 URL 中的 {key} 占位符
     */
    @Override
    protected
    final String lIllii() {
        // With null params or an empty URL, the URL is returned untouched. Each key is placed
        // between escaped braces in a regular expression, so url "a?id={id}" with id mapped to "7"
        // becomes "a?id=7". The field itself is overwritten, so a later call finds no placeholders
        // left. Values are converted to text and inserted literally; any exception is caught and
        // replacements already made are kept.
        if (urlParams != null && !TextUtils.isEmpty(url)) {
            try {
                Iterator<Map.Entry<String, Object>> iterator = urlParams.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, Object> entry = iterator.next();
                    String key = entry.getKey();
                    url = url.replaceAll("\\{" + key + "\\}", Matcher.quoteReplacement(String.valueOf(entry.getValue())));
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return url;
    }

    @Override
    protected
    final Map<String, String> lll() {
        // Without an ad source no map is returned at all, unlike the empty map returned when
        // settings are missing or no User-Agent applies.
        if (adSource == null) {
            return null;
        }
        Map<String, String> headersMap = new HashMap<>();
        v settingInfo = adSource.x();
        if (settingInfo != null) {
            if (HeaderPolicy$UserAgent.isRequired(networkId, settingInfo)) {
                String ua = com.anythink.core.common.lIIiIlLl.lllL1ii_2.LIll();
                // A null or empty agent string is left out rather than sent as a blank header.
                if (!TextUtils.isEmpty(ua)) {
                    headersMap.put("User-Agent", ua);
                }
            }
        }
        return headersMap;
    }

    @Override
    protected
    final int I1I() {
        return 2;
    }

    @Override
    protected
    final Object I1I(String key) {
        return null;
    }
}
