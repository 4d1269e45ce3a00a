// Stand-in for the Hikvision HPS stream client (hpsclient, not served; native RTSP client). A plain
// stand-in: it makes no network connection. A session "connects" to any url it is given and, on its
// own thread, delivers a stream header (dataType 1) and then a small data packet (dataType 2) every
// 200 ms while it runs (a playback also ends with dataType 100 after a few packets), so the player on
// top (file.util.HikVideoPlayerImpl with the stand-in PlayM4 Player) goes through its real steps.
// Voice talk sessions open, report G.711 audio, and accept (drop) the voice data sent to them.
package hik.common.isms.hpsclient;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class HPSClient {
    /** Error codes of this stand-in: no such session; no url. */
    private static final int ERROR_NO_SESSION = 0x17;
    private static final int ERROR_BAD_URL = 0x18;
    private static final int PLAYBACK_PACKETS = 5;
    private static final int PACKET_INTERVAL_MS = 200;
    /** What the stand-in stream header starts with. */
    private static final byte[] HEADER = {'I', 'M', 'K', 'H', 1, 1, 0, 0, 2, 0, 1, 0, 0x11, 0x71, 1, 0x10,
            0x40, 0x1f, 0, 0, 0, (byte) 0xfa, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    private static final HPSClient INSTANCE = new HPSClient();

    private final Map<Integer, Session> sessions = new HashMap<>();
    private final Map<Integer, Integer> lastErrors = new HashMap<>();
    private int nextHandle = 0;

    private static class Session {
        volatile boolean started;
        volatile boolean stopped;
        volatile boolean paused;
    }

    public static HPSClient getIns() {
        return INSTANCE;
    }

    public synchronized int createSession() {
        int handle = nextHandle++;
        sessions.put(handle, new Session());
        lastErrors.put(handle, 0);
        return handle;
    }

    public synchronized boolean destroySession(int sessionHandle) {
        Session session = sessions.remove(sessionHandle);
        if (session == null) {
            lastErrors.put(sessionHandle, ERROR_NO_SESSION);
            return false;
        }
        session.stopped = true;
        return true;
    }

    public boolean startRealPlay(int sessionHandle, HPSDataCallback callback, String url, String secretKey) {
        return open(sessionHandle, callback, url, -1);
    }

    public boolean playbackByTime(int sessionHandle, HPSDataCallback callback, String url, String secretKey,
                                  AbsTime beginTime, AbsTime endTime) {
        return open(sessionHandle, callback, url, PLAYBACK_PACKETS);
    }

    /** packets: how many data packets before the end of the stream, -1 for a live stream. */
    private boolean open(final int sessionHandle, final HPSDataCallback callback, String url, final int packets) {
        final Session session = startSession(sessionHandle, url);
        if (session == null) {
            return false;
        }
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                if (session.stopped) {
                    return;
                }
                callback.onHPSStreamData(sessionHandle, 1, HEADER.clone(), HEADER.length);
                int sent = 0;
                while (!session.stopped && (packets < 0 || sent < packets)) {
                    if (!session.paused) {
                        byte[] packet = new byte[188];
                        packet[0] = 0x47;
                        packet[1] = (byte) sent;
                        callback.onHPSStreamData(sessionHandle, 2, packet, packet.length);
                        sent++;
                    }
                    try {
                        Thread.sleep(PACKET_INTERVAL_MS);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                if (!session.stopped) {
                    callback.onHPSStreamData(sessionHandle, 100, null, 0);
                }
            }
        }, "HPSClient-" + sessionHandle);
        thread.setDaemon(true);
        thread.start();
        return true;
    }

    public boolean startVoiceTalk(int sessionHandle, HPSVoiceDataCallBack callback, String url, String secretKey) {
        return startSession(sessionHandle, url) != null;
    }

    private synchronized Session startSession(int sessionHandle, String url) {
        Session session = sessions.get(sessionHandle);
        if (session == null) {
            lastErrors.put(sessionHandle, ERROR_NO_SESSION);
            return null;
        }
        if (TextUtils.isEmpty(url)) {
            lastErrors.put(sessionHandle, ERROR_BAD_URL);
            return null;
        }
        session.started = true;
        return session;
    }

    /** The talk's audio: G.711 (49153). */
    public synchronized boolean getAudioInfo(int sessionHandle, AudioParam param) {
        Session session = sessions.get(sessionHandle);
        if (session == null || !session.started) {
            lastErrors.put(sessionHandle, ERROR_NO_SESSION);
            return false;
        }
        param.encodeType = 49153;
        return true;
    }

    public synchronized boolean sendVoiceData(int sessionHandle, byte[] data, int size) {
        Session session = sessions.get(sessionHandle);
        if (session == null || !session.started || session.stopped) {
            lastErrors.put(sessionHandle, ERROR_NO_SESSION);
            return false;
        }
        return true;
    }

    public synchronized boolean pause(int sessionHandle) {
        return setPaused(sessionHandle, true);
    }

    public synchronized boolean resume(int sessionHandle) {
        return setPaused(sessionHandle, false);
    }

    private boolean setPaused(int sessionHandle, boolean paused) {
        Session session = sessions.get(sessionHandle);
        if (session == null) {
            lastErrors.put(sessionHandle, ERROR_NO_SESSION);
            return false;
        }
        session.paused = paused;
        return true;
    }

    public synchronized boolean stop(int sessionHandle) {
        Session session = sessions.get(sessionHandle);
        if (session == null) {
            lastErrors.put(sessionHandle, ERROR_NO_SESSION);
            return false;
        }
        session.stopped = true;
        return true;
    }

    public synchronized int getLastError(int sessionHandle) {
        Integer error = lastErrors.get(sessionHandle);
        return error == null ? ERROR_NO_SESSION : error;
    }
}
