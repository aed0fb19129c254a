// Test stand-in for the device's GL renderer: Mesa's software OpenGL ES under Robolectric; see README, "Stand-ins".
package mesa;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * RobolectricTestRunner that leaves LWJGL (org.lwjgl.*) to the normal class loader instead of each
 * Robolectric sandbox. LWJGL loads liblwjgl.so with System.load, and the JVM allows one class loader per
 * native library: without this, a second sandbox in the same JVM (another SDK, @LooperMode,
 * @GraphicsMode, ...) fails with "UnsatisfiedLinkError: ... liblwjgl.so already loaded in another classloader".
 * The extra doNotAcquireClass matters: Robolectric reuses a cached sandbox whose InstrumentationConfiguration
 * equals() this one, and equals() compares classesToNotAcquire but not packagesToNotAcquire. Without it, a GL
 * test that runs after a plain Robolectric test silently gets the plain sandbox, with LWJGL inside it.
 * Cost: the test classes run with this runner share a sandbox of their own (one more SDK start, about 1.5-2 s).
 */
public class GlTestRunner extends RobolectricTestRunner {
    public GlTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("org.lwjgl.")
                .doNotAcquireClass("org.lwjgl.system.Library") // makes the sandbox key differ (see above)
                .build();
    }
}
