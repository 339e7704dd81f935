package com.torritra;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.torritra.api.ApiClient;
import com.torritra.models.statecall.offline.Agenda;

import org.junit.Before;

import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import io.realm.Realm;
import server.EventServer;

/**
 * Runs the server stand-in in this JVM on a free port, points the app's base-URL setting at it, and
 * starts each test from the data file's state with an empty Realm.
 */
public abstract class ServerTest {
    protected static EventServer server;

    @Before
    public void startServer() throws Exception {
        if (server == null) {
            server = new EventServer(Paths.get("stubs/server-data.json"));
            server.start(0);
        }
        System.setProperty(ApiClient.BASE_URL_PROPERTY, server.baseUrl());
        server.reset();
        Realm realm = Realm.getDefaultInstance();
        if (realm.isInTransaction()) {
            realm.cancelTransaction();
        }
        realm.beginTransaction();
        realm.delete(Agenda.class);
        realm.commitTransaction();
    }

    /** Runs the main looper until the condition holds, as answers from the server arrive. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.nanoTime() + 10_000_000_000L;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.nanoTime() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
