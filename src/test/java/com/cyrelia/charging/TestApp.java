package com.cyrelia.charging;

import servers.StubHosts;

/**
 * Robolectric's application for the tests (it picks Test + the manifest's application class): installs
 * the "stub.hosts" routes before the app starts, so no request leaves this machine.
 */
public class TestApp extends App {
    @Override
    public void onCreate() {
        // Must run before super.onCreate(), or a request made while the app starts would miss the
        // routes.
        StubHosts.install();
        super.onCreate();
    }
}
