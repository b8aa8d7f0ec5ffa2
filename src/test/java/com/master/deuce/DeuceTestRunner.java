package com.master.deuce;

import backend.BackendServer;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import java.io.IOException;

/**
 * Runs the tests and the start against one backend replacement on 127.0.0.1, named by the
 * deuce.server setting. The backend's classes stay outside Robolectric's sandboxes, so every test
 * class of a run shares the same server.
 */
public class DeuceTestRunner extends RobolectricTestRunner {

    public DeuceTestRunner(Class<?> testClass) throws InitializationError, IOException {
        super(testClass);
        System.setProperty("deuce.server", BackendServer.shared().root());
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("backend.")
                .build();
    }
}
