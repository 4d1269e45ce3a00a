/*
 * Checks that AppConfig keeps one instance per package, reads values from a JSON ConfigSource by
 * key paths with or without a leading slash, converts string numbers to int, falls back to
 * defaults for missing keys, and lets putString override a loaded value.
 */
package config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** The per-package config: one instance per package, values loaded from a JSON source such as an assets file. */
@RunWith(RobolectricTestRunner.class)
public class AppConfigTest {
    @Test
    public void readsValuesFromAJsonSource() {
        Context context = RuntimeEnvironment.getApplication();
        AppConfig config = AppConfig.getInstance(context);
        // getInstance returns the same object as getInstanceForPackage with the context's own
        // package.
        assertSame(config, AppConfig.getInstanceForPackage(context, context.getPackageName()));
        String json = "{\"client\":{\"app_id\":\"10086\",\"cp_id\":\"77\"},\"region\":\"CN\",\"debug\":true}";
        // The anonymous ConfigSource returns the JSON bytes in UTF-8 in place of a file.
        config.loadFrom(new ConfigSource(context) {
            @Override
            public InputStream openStream(Context ctx) {
                return new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8));
            }
        });
        // "/client/app_id" and "client/cp_id" both reach nested keys, and the string "77" is read
        // as the int 77.
        assertEquals("10086", config.getString("/client/app_id"));
        assertEquals(77, config.getInt("client/cp_id", 0));
        assertTrue(config.getBoolean("debug", false));
        // A missing key is not contained, and getStringWithDefault returns the given "none".
        assertFalse(config.containsKey("client/api_key"));
        assertEquals("none", config.getStringWithDefault("client/api_key", "none"));
        // putString replaces the loaded "CN" with "EU".
        config.putString("region", "EU");
        assertEquals("EU", config.getString("region"));
    }
}
