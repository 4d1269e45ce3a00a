// Stand-in for the Hikvision HikVideoPlayer SDK (open-platform AAR, not served; native): the player
// interface the project's file.util.HikVideoPlayerImpl implements.
package com.hikvision.open.hikvideoplayer;

import android.graphics.SurfaceTexture;

import hik.common.isms.hpsclient.AbsTime;

public interface HikVideoPlayer {
    String getVersion();

    void setSurfaceTexture(SurfaceTexture surface);

    boolean setVideoWindow(SurfaceTexture surface);

    boolean startRealPlay(String rtspUrl, HikVideoPlayerCallback callback);

    boolean startPlayback(String playbackUrl, AbsTime beginTime, AbsTime endTime, HikVideoPlayerCallback callback);

    boolean seekAbsPlayback(AbsTime seekTime, HikVideoPlayerCallback callback);

    boolean changeStream(String rtspUrl, HikVideoPlayerCallback callback);

    boolean pause();

    boolean resume();

    boolean stopPlay();

    boolean capturePicture(String bitmapPath);

    boolean startRecord(String newFilePath);

    boolean stopRecord();

    boolean enableSound(boolean open);

    boolean startVoiceTalk(String rtspUrl, HikVideoPlayerCallback.VoiceTalkCallback callback);

    boolean stopVoiceTalk();

    long getOSDTime();

    int getLastError();
}
