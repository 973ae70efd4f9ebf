/*
 * Runs every AAR path given on the command line through Jetifier's default config, writing each
 * result to a "jetified-" sibling file. After the single transform pass, each output is renamed
 * back over its input.
 */
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import com.android.tools.build.jetifier.processor.TimestampsPolicy;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/** Rewrites the support-library references of each AAR named (in place) to AndroidX. */
public class Jetify
{
    public static void main(String[] args)
    {
        Set<FileMapping> files = new HashSet<>();
        for (String arg : args)
        {
            File aar = new File(arg);
            files.add(new FileMapping(aar, new File(aar.getParentFile(), "jetified-" + aar.getName())));
        }
        // Every mapping goes to one transform2 call, so all AARs are processed in a single pass
        // before any rename happens.
        Processor.Companion.createProcessor4(ConfigParser.INSTANCE.loadDefaultConfig(), false, false, true, false, true, null,
                TimestampsPolicy.Companion.getKEEP_PREVIOUS()).transform2(files, true, false);
        for (FileMapping file : files)
        {
            // The rename only runs after the whole transform has returned.
            file.getTo().renameTo(file.getFrom());
        }
    }
}
