package app.init;

import android.app.Application;

import app.withdraw.redpacket.RedPacketPreloader;

/**
 * Start-up of the in-house SDK's app side: the red-packet reward ad is preloaded for the screen
 * on top (RedPacketPreloader does nothing when no ad plan is configured for it).
 */
public class AppInitializer {

    public static void init(Application application) {
        RedPacketPreloader.start();
    }
}
