/*
 * Supplies the class-loader configuration Robolectric builds for each test method, handing two
 * packages to the parent loader instead of instrumenting them in every sandbox.
 */
package cn.dalronix;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/** Robolectric runner that loads httpclient's own org.apache.http and one merchant server for all sandboxes. */
public class AppTestRunner extends RobolectricTestRunner {
    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // Builds on the default per-method configuration, so all other instrumentation settings
        // are kept and only these two package exclusions are added.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("org.apache.http")
                .doNotAcquirePackage("cn.dalronix.server")
                .build();
    }
}
