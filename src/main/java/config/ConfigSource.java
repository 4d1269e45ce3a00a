package config;

import android.content.Context;

import lib.agconnect.core.config.impl.StreamUtils;

import java.io.InputStream;

/**
 * Source of a configuration stream, opened lazily from a context.
 */
public abstract class ConfigSource {

    // Context Object
    private final Context context;

    // Stream Reader
    private InputStream stream;

    public ConfigSource(Context context) {
        this.context = context;
    }

    /**
     * Close the ConfigSource.
     */
    public final void close() {
        // Closes whatever getStream cached. The field is not reset.
        StreamUtils.closeStream(stream);
    }

    public abstract InputStream openStream(Context context);

    public InputStream getStream() {
        // Opened on first use and cached. A null from openStream is retried on the next call.
        if (stream == null) {
            stream = openStream(context);
        }

        return stream;
    }

}
