// Stand-in for AGConnect's StreamUtils (Huawei agconnect-core, not served): closes a stream quietly.
package lib.agconnect.core.config.impl;

import java.io.Closeable;
import java.io.IOException;

public class StreamUtils {
    public static void closeStream(Closeable stream) {
        if (stream == null) {
            return;
        }
        try {
            stream.close();
        } catch (IOException e) {
            // nothing to do: the stream is dropped either way
        }
    }
}
