// Stand-in for the Hikvision HikVideoPlayer SDK (not served): the factory. It hands out the
// project's own player, file.util.HikVideoPlayerImpl, which plays through the stand-in stream
// client (HPSClient) and player (PlayM4 Player).
package com.hikvision.open.hikvideoplayer;

import file.util.HikVideoPlayerImpl;

public class HikVideoPlayerFactory {
    /** appKey is the SDK's licence key (unused by the stand-in); printLog turns on the player's debug log. */
    public static void initLib(String appKey, boolean printLog) {
        HikVideoPlayerImpl.debugLog = printLog;
    }

    public static HikVideoPlayer provideHikVideoPlayer() {
        return new HikVideoPlayerImpl();
    }
}
