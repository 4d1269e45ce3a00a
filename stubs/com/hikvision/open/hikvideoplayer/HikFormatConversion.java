// Stand-in for the Hikvision HikVideoPlayer SDK's HikFormatConversion (not served; native): the
// recorder. A handle writes the stream header given to start() and then the stream data it is fed
// to the record file, unconverted (the native remuxing is not rebuilt).
package com.hikvision.open.hikvideoplayer;

import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class HikFormatConversion {
    private static final HikFormatConversion INSTANCE = new HikFormatConversion();

    private final Map<Integer, FileOutputStream> outputs = new HashMap<>();
    private int nextHandle = 0;

    /** The singleton. */
    public static HikFormatConversion a() {
        return INSTANCE;
    }

    public synchronized int createHandle() {
        int handle = nextHandle++;
        outputs.put(handle, null);
        return handle;
    }

    public synchronized boolean start(int handle, byte[] header, String filePath) {
        if (!outputs.containsKey(handle) || filePath == null) {
            return false;
        }
        try {
            FileOutputStream out = new FileOutputStream(filePath);
            if (header != null) {
                out.write(header);
            }
            outputs.put(handle, out);
            return true;
        } catch (IOException e) {
            Log.e("HikFormatConversion", "start failed", e);
            return false;
        }
    }

    public synchronized boolean inputSourceData(int handle, byte[] data, int size) {
        FileOutputStream out = outputs.get(handle);
        if (out == null || data == null) {
            return false;
        }
        try {
            out.write(data, 0, Math.min(size, data.length));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public synchronized boolean stop(int handle) {
        FileOutputStream out = outputs.get(handle);
        if (out == null) {
            return false;
        }
        outputs.put(handle, null);
        try {
            out.close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public synchronized boolean destroyHandle(int handle) {
        stop(handle);
        return outputs.remove(handle) != null || !outputs.containsKey(handle);
    }
}
