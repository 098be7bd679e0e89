/*
 * Static store of matched channel attribution. load restores it from the SpHelper store
 * "sp_name_sdk". saveChannelInfo accepts new values until a match is recorded, persists them, and
 * notifies listeners, and registerListener replays current values to each new listener. getChannel
 * separately derives a channel from ChannelHelper, preferring HumeSDK's value for jrtt ad
 * channels.
 */
package com.to.tosdk;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.hume.readapk.HumeSDK;
import com.to.base.common.SpHelper;
import com.to.base.common.TextFormatUtils;

import java.util.HashSet;
import java.util.Set;

public class ChannelManager{

    /**
     * A set, so registering the same listener twice keeps one entry. No method here removes a
     * listener, so each stays referenced.
     */
    private static Set<OnChannelInfoListener> listeners = new HashSet<>();
    private static boolean hasChannel, isMatched;
    private static String channel, adChannel, adMedia, unionSite;


    /**
     * Should run before registerListener for the replay to see stored values; empty stored strings
     * leave the in-memory fields unchanged.
     */
    public static void load() {

        isMatched =  SpHelper.getInstance("sp_name_sdk").getBoolean("sp_key_to_is_matched");
        String channel =  SpHelper.getInstance("sp_name_sdk").getString("sp_key_to_channel");
        String adChannel =  SpHelper.getInstance("sp_name_sdk").getString("sp_key_to_ad_channel");
        String adMedia =  SpHelper.getInstance("sp_name_sdk").getString("sp_key_to_ad_medial");
        String unionSite =  SpHelper.getInstance("sp_name_sdk").getString("sp_key_to_union_site");


        setChannel(channel);
        setAdChannel(adChannel);
        setAdMedia(adMedia);
        setUnionSite(unionSite);
    }

    /**
     * Like the other setters, it ignores empty input, so a field that has been set cannot be
     * cleared back to empty.
     */
    private static void setChannel(String channel) {
        if (!TextUtils.isEmpty(channel)) {
            hasChannel = true;
            ChannelManager.channel = channel;
        }
    }

    private static void setAdChannel(String adChannel) {
        if (!TextUtils.isEmpty(adChannel)) {
            ChannelManager.adChannel = adChannel;
        }
    }

    private static void setAdMedia(String adMedia) {
        if (!TextUtils.isEmpty(adMedia)) {
            ChannelManager.adMedia = adMedia;
        }
    }

    private static void setUnionSite(String unionSite) {
        if (!TextUtils.isEmpty(unionSite)) {
            ChannelManager.unionSite = unionSite;
        }
    }

    public static String getChannelPrefix(Context context){
        String channel1 = getChannel(context);

        if (!TextUtils.isEmpty(channel1)){
            // "abc_01" gives "abc", and a string without underscores is returned whole. "_abc"
            // gives "". "___" splits into an empty array because trailing empties are dropped,
            // which is why the length check exists; that case falls through to null.
            String[] parts = channel1.split("_");
            if (parts.length >= 1){
                return parts[0];
            }
        }
        return null;
    }

    // 头条渠道优先使用 HumeSDK 读取的子渠道
    public static String getChannel(Context context){
        String adChannel = ChannelHelper.getAdChannel(context);
        String subChannel = null;
        if (ChannelHelper.isJrtt(adChannel)){
            subChannel = HumeSDK.getChannel(context);
        }

        // For example, an adChannel containing "jrtt" returns the HumeSDK value when it is
        // non-empty; otherwise the ad channel itself is returned.
        return TextUtils.isEmpty(subChannel)? adChannel:subChannel;
    }

    /**
     * Answers synchronously on the calling thread; a null listener is ignored.
     */
    public static void requestChannel(Context context, final OnChannelGotListener listener){
        if (listener != null){
            listener.onChannelGot(getChannel(context));
        }

    }

    public static void registerListener(OnChannelInfoListener listener){
        listeners.add(listener);
        // Replay happens only when at least one of the four values is non-empty; the listener gets
        // the current fields, which may include nulls.
        if (TextFormatUtils.isNotEmpty(channel)
            ||TextFormatUtils.isNotEmpty(adMedia)
            ||TextFormatUtils.isNotEmpty(adChannel)
                ||TextFormatUtils.isNotEmpty(unionSite)){

            listener.onGetAdChannelInfo(channel, adChannel, adMedia, unionSite);
        }
    }

    public interface OnChannelInfoListener {
        void onGetAdChannelInfo(String channel, String adChannel, String adMedia, String unionSite);
    }

    public interface OnChannelGotListener{
        void onChannelGot(String channel);
    }

    public static String getRawChannel(Context context) {
        return ChannelHelper.getChannel(context);
    }

    public static void saveChannelInfo(boolean isMatched, String channel, String adChannel, String adMedia, String union_site){
        // Once isMatched is true, from load or an earlier save, every later call is ignored
        // entirely, including listener notification. A save with false is applied and still allows
        // later saves.
        if (ChannelManager.isMatched) return;
        ChannelManager.isMatched = isMatched;
        setChannel(channel);
        setAdChannel(adChannel);
        setAdMedia(adMedia);
        setUnionSite(union_site);
         // The arguments are persisted as given, empty ones included, while the in-memory fields
         // keep their previous value for any empty argument.
         SpHelper.getInstance("sp_name_sdk").putBoolean("sp_key_to_is_matched", isMatched);
         SpHelper.getInstance("sp_name_sdk").putString("sp_key_to_channel", channel);
         SpHelper.getInstance("sp_name_sdk").putString("sp_key_to_ad_channel", adChannel);
         SpHelper.getInstance("sp_name_sdk").putString("sp_key_to_ad_medial", adMedia);
         SpHelper.getInstance("sp_name_sdk").putString("sp_key_to_union_site", union_site);
        if (listeners.size() > 0){
            for (OnChannelInfoListener listener: listeners){
                // Listeners receive the raw arguments, not the merged in-memory fields.
                listener.onGetAdChannelInfo(channel, adChannel, adMedia, union_site);
            }
        }
    }
}
