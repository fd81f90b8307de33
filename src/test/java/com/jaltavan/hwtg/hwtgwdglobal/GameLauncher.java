package com.jaltavan.hwtg.hwtgwdglobal;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app under Robolectric against the running game server (README's start command); left
 * out of the test run by surefire's default includes.
 */
public class GameLauncher extends AppTestBase {

    @Override
    public void startServer() {
    }

    @Override
    public void stopServer() {
    }

    @Test
    public void launch() {
        start();
        try {
            await(() -> web().getLastLoadedUrl() != null && web().loaded.size() > 1);
        } finally {
            for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
                System.out.println(item.tag + ": " + item.msg);
            }
            System.out.println("WebView loaded: " + web().getLastLoadedUrl());
        }
    }
}
