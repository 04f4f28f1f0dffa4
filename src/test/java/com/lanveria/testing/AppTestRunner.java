/*
 * Runs every test in one Robolectric sandbox whose class loader leaves org.apache.http to the
 * normal class path. After each test it calls the static, parameterless methods marked @Resetter
 * on each shadow listed in the test's Config. afterTest does these custom resets first and always
 * goes on to Robolectric's own teardown.
 */
package com.lanveria.testing;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * The one runner of every test class: one Robolectric sandbox for the whole run.
 * <ul>
 * <li>org.apache.http.* comes from httpclient 4.5 / httpcore 4.4 on the normal class path, not from
 * android-all's own copies (the sandbox would prefer those, and HttpClients would fail).</li>
 * <li>Calls the static {@code @Resetter} methods of the shadows named in robolectric.properties after
 * each test; Robolectric resets only its own shadows.</li>
 * </ul>
 */
public class AppTestRunner extends RobolectricTestRunner {
    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // Builds on the superclass configuration, so Robolectric's own exclusions stay and these
        // two are only added to them.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("org.apache.http.")
                // equals() ignores doNotAcquirePackage: a class entry keeps this sandbox apart from a plain runner's
                .doNotAcquireClass("org.apache.http.params.HttpParams")
                .build();
    }

    @Override
    protected void afterTest(FrameworkMethod method, Method bootstrappedMethod) {
        try {
            // The sandbox loader that loaded the test holds the shadow classes whose static state
            // the test changed; resetting the copies on the runner's own loader would leave that
            // state behind.
            resetCustomShadows(method, bootstrappedMethod.getDeclaringClass().getClassLoader());
        } finally {
            // In finally so that Robolectric's teardown still runs when a custom reset throws.
            super.afterTest(method, bootstrappedMethod);
        }
    }

    private static void resetCustomShadows(FrameworkMethod method, ClassLoader sandboxLoader) {
        Config config = ((RobolectricFrameworkMethod) method).getConfiguration().get(Config.class);
        for (Class<?> shadow : config.shadows()) {
            try {
                // initialize is true, so a shadow's static initializer has run before its resetter
                // does.
                Class<?> c = Class.forName(shadow.getName(), true, sandboxLoader);
                for (Method m : c.getDeclaredMethods()) {
                    if (Modifier.isStatic(m.getModifiers()) && m.getParameterCount() == 0 && hasResetter(m)) {
                        m.setAccessible(true);
                        m.invoke(null);
                    }
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("resetting " + shadow.getName(), e);
            }
        }
    }

    private static boolean hasResetter(Method m) {
        for (Annotation a : m.getAnnotations()) {
            if (a.annotationType().getName().equals("org.robolectric.annotation.Resetter")) {
                return true;
            }
        }
        return false;
    }
}
