// Stand-in for the Hikvision PlayM4 player SDK's Player (native decoder/renderer, not served). A
// plain stand-in: it keeps the state of each port (open stream, playing, paused, callbacks, sound,
// pre-record) and decodes nothing. Each data block fed to a playing port counts as a displayed frame:
// the display callback is called with it (no picture data), and with the pre-record flag on the
// block goes to the pre-record callback. The OSD time is the time of the last displayed frame.
package org.MediaPlayer.PlayM4;

import android.graphics.SurfaceTexture;

import java.util.Calendar;

public class Player {
    /** Error codes of this stand-in: bad port or argument; call out of order; not supported (no decoder). */
    public static final int ERROR_PARA = 2;
    public static final int ERROR_ORDER = 3;
    public static final int ERROR_NOT_SUPPORT = 28;
    private static final int MAX_PORTS = 32;

    private static final Player INSTANCE = new Player();

    private final Port[] ports = new Port[MAX_PORTS];
    private final int[] lastErrors = new int[MAX_PORTS];
    private volatile int soundPort = -1;

    private static class Port {
        int streamOpenMode;
        boolean open;
        boolean playing;
        boolean paused;
        int hardDecode;
        boolean preRecord;
        SurfaceTexture surface;
        PlayerCallBack.PlayerDisplayCB displayCB;
        PlayerCallBack.PlayerPreRecordCB preRecordCB;
        long frameTime;
        int frames;
    }

    public static class MPSystemTime {
        public int year;
        public int month;
        public int day;
        public int hour;
        public int min;
        public int sec;
        public int ms;
    }

    public static class MPInteger {
        public int value;
    }

    public static Player getInstance() {
        return INSTANCE;
    }

    public synchronized int getPort() {
        for (int i = 0; i < MAX_PORTS; i++) {
            if (ports[i] == null) {
                ports[i] = new Port();
                lastErrors[i] = 0;
                return i;
            }
        }
        return -1;
    }

    public synchronized boolean freePort(int port) {
        if (port(port) == null) {
            return false;
        }
        ports[port] = null;
        if (soundPort == port) {
            soundPort = -1;
        }
        return true;
    }

    private Port port(int port) {
        Port p = port >= 0 && port < MAX_PORTS ? ports[port] : null;
        if (p == null && port >= 0 && port < MAX_PORTS) {
            lastErrors[port] = ERROR_PARA;
        }
        return p;
    }

    private boolean fail(int port, int error) {
        lastErrors[port] = error;
        return false;
    }

    /** 0: real-time stream, 1: file (playback) stream. */
    public synchronized boolean setStreamOpenMode(int port, int mode) {
        Port p = port(port);
        if (p == null) {
            return false;
        }
        if (p.open) {
            return fail(port, ERROR_ORDER);
        }
        p.streamOpenMode = mode;
        return true;
    }

    public synchronized boolean openStream(int port, byte[] header, int headerSize, int bufferSize) {
        Port p = port(port);
        if (p == null) {
            return false;
        }
        if (p.open) {
            return fail(port, ERROR_ORDER);
        }
        if (header == null || headerSize <= 0 || bufferSize <= 0) {
            return fail(port, ERROR_PARA);
        }
        p.open = true;
        return true;
    }

    public synchronized boolean closeStream(int port) {
        Port p = port(port);
        if (p == null) {
            return false;
        }
        if (!p.open) {
            return fail(port, ERROR_ORDER);
        }
        p.open = false;
        p.playing = false;
        return true;
    }

    /** 1: hardware decoding, 0: software decoding. */
    public synchronized boolean setHardDecode(int port, int mode) {
        Port p = port(port);
        if (p == null) {
            return false;
        }
        // The mode is only stored, and nothing in this stub reads it, whereas the SDK chooses
        // hardware or software decoding by it.
        p.hardDecode = mode;
        return true;
    }

    public synchronized boolean setDisplayCB(int port, PlayerCallBack.PlayerDisplayCB cb) {
        Port p = port(port);
        if (p == null) {
            return false;
        }
        p.displayCB = cb;
        return true;
    }

    public synchronized boolean playEx(int port, SurfaceTexture surface) {
        Port p = port(port);
        if (p == null) {
            return false;
        }
        if (!p.open) {
            return fail(port, ERROR_ORDER);
        }
        // The surface is only kept and nothing is ever drawn on it, whereas the SDK renders the
        // decoded video onto it.
        p.surface = surface;
        p.playing = true;
        p.paused = false;
        return true;
    }

    public synchronized boolean setVideoWindow(int port, int regionNum, SurfaceTexture surface) {
        Port p = port(port);
        if (p == null) {
            return false;
        }
        // regionNum is ignored here, so the surface just replaces the one playEx kept, whereas the
        // SDK uses the number to pick a display region.
        p.surface = surface;
        return true;
    }

    public synchronized boolean stop(int port) {
        Port p = port(port);
        if (p == null) {
            return false;
        }
        p.playing = false;
        p.paused = false;
        return true;
    }

    /** pause 1 pauses, 0 resumes. */
    public synchronized boolean pause(int port, int pause) {
        Port p = port(port);
        if (p == null) {
            return false;
        }
        if (!p.playing) {
            return fail(port, ERROR_ORDER);
        }
        p.paused = pause != 0;
        return true;
    }

    /** Drops what is buffered for the port (nothing is buffered by the stand-in). */
    public synchronized boolean resetSourceBuffer(int port) {
        return port(port) != null;
    }

    public boolean inputData(int port, byte[] data, int size) {
        PlayerCallBack.PlayerDisplayCB displayCB;
        PlayerCallBack.PlayerPreRecordCB preRecordCB;
        int frame;
        synchronized (this) {
            Port p = port(port);
            if (p == null) {
                return false;
            }
            if (!p.open) {
                return fail(port, ERROR_ORDER);
            }
            if (data == null || size <= 0) {
                return fail(port, ERROR_PARA);
            }
            if (!p.playing || p.paused) {
                return true;
            }
            p.frameTime = System.currentTimeMillis();
            frame = p.frames++;
            displayCB = p.displayCB;
            preRecordCB = p.preRecord ? p.preRecordCB : null;
        }
        // called outside the lock: the callbacks call back into the player
        if (displayCB != null) {
            // This runs on the thread that feeds the data, before inputData returns, and passes
            // the block count where the SDK passes the frame's time stamp; the SDK calls back from
            // its own decoding thread instead.
            displayCB.onDisplay(port, null, 0, 0, 0, frame, 0, 0);
        }
        if (preRecordCB != null) {
            preRecordCB.onPreRecord(port, data, size);
        }
        return true;
    }

    public synchronized boolean getSystemTime(int port, MPSystemTime time) {
        Port p = port(port);
        if (p == null) {
            return false;
        }
        if (p.frameTime == 0) {
            return fail(port, ERROR_ORDER);
        }
        Calendar c = Calendar.getInstance();
        // This is the phone's clock at the moment the block was fed, not the time carried in the
        // stream that the SDK reports.
        c.setTimeInMillis(p.frameTime);
        time.year = c.get(Calendar.YEAR);
        time.month = c.get(Calendar.MONTH) + 1;
        time.day = c.get(Calendar.DAY_OF_MONTH);
        time.hour = c.get(Calendar.HOUR_OF_DAY);
        time.min = c.get(Calendar.MINUTE);
        time.sec = c.get(Calendar.SECOND);
        time.ms = c.get(Calendar.MILLISECOND);
        return true;
    }

    /** No decoder, so there is no picture: fails with ERROR_NOT_SUPPORT. */
    public synchronized boolean getPictureSize(int port, MPInteger width, MPInteger height) {
        return port(port) != null && fail(port, ERROR_NOT_SUPPORT);
    }

    /** No decoder, so there is no picture: fails with ERROR_NOT_SUPPORT. */
    public synchronized boolean getJPEG(int port, byte[] buffer, int bufferSize, MPInteger jpegSize) {
        return port(port) != null && fail(port, ERROR_NOT_SUPPORT);
    }

    public synchronized boolean playSound(int port) {
        Port p = port(port);
        if (p == null) {
            return false;
        }
        // This only marks the port and no audio is played, unlike the SDK, which plays the
        // stream's sound.
        soundPort = port;
        return true;
    }

    /** Sound plays on one port at a time, so stopping takes no port. */
    public synchronized boolean stopSound() {
        soundPort = -1;
        return true;
    }

    public synchronized boolean setPreRecordFlag(int port, boolean flag) {
        Port p = port(port);
        if (p == null) {
            return false;
        }
        p.preRecord = flag;
        return true;
    }

    public synchronized boolean setPreRecordCallBack(int port, PlayerCallBack.PlayerPreRecordCB cb) {
        Port p = port(port);
        if (p == null) {
            return false;
        }
        p.preRecordCB = cb;
        return true;
    }

    public synchronized int getLastError(int port) {
        return port >= 0 && port < MAX_PORTS ? lastErrors[port] : ERROR_PARA;
    }
}
