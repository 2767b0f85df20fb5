package com.security.xinan.app;

import java.io.IOException;

import backend.BackendServer;

/**
 * Robolectric creates this instead of MyApplication in every test (Test + the manifest's name): the
 * backend stand-in runs once for the class loader on a free port, and the app is pointed at it before
 * MyApplication builds its clients, so Api's fields talk to it whichever test uses them first.
 */
public class TestMyApplication extends MyApplication {

    public static BackendServer server;

    @Override
    public void onCreate() {
        if (server == null) {
            try {
                server = new BackendServer().start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty("xinan.server", server.url());
        super.onCreate();
    }
}
