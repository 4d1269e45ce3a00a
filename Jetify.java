// Rewrites a support-library AAR to AndroidX with jetifier (run by the build: java -cp JETIFIER Jetify.java IN.aar OUT.aar).
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.File;
import java.util.Set;

public class Jetify {
    /**
     * Loads jetifier's default config, which holds the support-to-AndroidX name mapping, and
     * transforms the single archive args[0] into args[1]. With fewer than two arguments, the array
     * access throws before any file is transformed.
     */
    public static void main(String[] args) {
        // 4th argument: use the fallback for names without a mapping (android.support.FILE_PROVIDER_PATHS)
        Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(), false, false, true, false, false, null)
                .transform2(Set.of(new FileMapping(new File(args[0]), new File(args[1]))), true, false);
    }
}
