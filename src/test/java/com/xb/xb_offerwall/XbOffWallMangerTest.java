/*
 * Checks XbOffWallManger's init and showOffWall against a local offer server that knows publisher
 * pub1. Each test points the init URL property at that server and clears the singleton by
 * reflection, so no manager state carries over from an earlier test. init here waits on the main
 * looper until the callback stores a code: 0 for success or the failure code. Play services are
 * installed only in tests that need an advertising id, which lets the tests see the codes for a
 * missing id.
 */
package com.xb.xb_offerwall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.xb.xb_offerwall.callback.InitCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import offer.server.OfferServer;

@RunWith(RobolectricTestRunner.class)
public class XbOffWallMangerTest {

    private OfferServer server;
    private Application app;
    private XbOffWallManger manager;
    /**
     * null means no callback yet; volatile so a write from any thread is seen by the polling loop.
     */
    private volatile Integer code;

    private final InitCallback callback = new InitCallback() {
        @Override
        public void initSuccess() {
            code = 0;
        }

        @Override
        public void initFailure(int failure, String msg) {
            code = failure;
        }
    };

    @Before
    public void setUp() throws Exception {
        server = new OfferServer("pub1");
        System.setProperty("xb.offerwall.init_url", server.getBaseUrl() + OfferServer.INIT_PATH);
        // The static instance is nulled so getInstance builds a fresh manager for this test.
        Field instance = XbOffWallManger.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        manager = XbOffWallManger.getInstance();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
        // Cleared so the init URL does not reach tests that run later.
        System.clearProperty("xb.offerwall.init_url");
    }

    private int init(String publisher, String userId) throws InterruptedException {
        // Reset first, so the wait below only ends on this call's own callback.
        code = null;
        // Every init uses did1, which configHoldsTheInitParameters expects back in envContext.
        manager.init(app, publisher, userId, "did1", callback);
        Host.idleUntil(() -> code != null);
        return code;
    }

    @Test
    public void initThenShowOffWallOpensTheLink() throws Exception {
        Host.providePlayServices("ad-1");
        assertEquals(0, init("pub1", "user1"));

        assertEquals(0, manager.showOffWall(app));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), started.getComponent().getClassName());
        String link = started.getStringExtra(WebActivity.EXRA_LOAD_URL);
        // The link starts from the server's base URL and carries the publisher and user id as
        // query parameters.
        assertEquals(server.getBaseUrl() + "/offerwall?publisher=pub1&userId=user1", link);
        // getShowOffWallIntent builds the same link that showOffWall starts.
        assertEquals(link, manager.getShowOffWallIntent(app).getStringExtra(WebActivity.EXRA_LOAD_URL));
    }

    @Test
    public void configHoldsTheInitParameters() throws Exception {
        Host.providePlayServices("ad-1");
        init("pub1", "user1");

        JsonObject config = manager.getConfigString();
        assertEquals("pub1", config.get("publisher").getAsString());
        assertEquals("user1", config.get("userId").getAsString());
        JsonObject envContext = config.getAsJsonObject("envContext");
        // advertiseId comes from the installed Play services ad-id service, and did from the init
        // argument.
        assertEquals("ad-1", envContext.get("advertiseId").getAsString());
        assertEquals("did1", envContext.get("did").getAsString());
    }

    @Test
    public void initFailuresReachTheCallback() throws Exception {
        // An empty user id gives -5 even without Play services; with a user id, the missing
        // advertising id gives -3.
        assertEquals(-5, init("pub1", ""));
        assertEquals(-3, init("pub1", "user1"));

        Host.providePlayServices("ad-1");
        // An unknown publisher and an unreachable server both end in -1.
        assertEquals(-1, init("unknown", "user1"));
        server.stop();
        assertEquals(-1, init("pub1", "user1"));
    }

    @Test
    public void showOffWallWithoutContextOpensNothing() {
        // A null context gives -7 and no intent.
        assertEquals(-7, manager.showOffWall(null));
        assertNull(manager.getShowOffWallIntent(null));
    }

    @Test
    public void showOffWallBeforeTheLinkInitsAgain() throws Exception {
        assertEquals(-3, init("pub1", "user1"));
        Host.providePlayServices("ad-1");

        code = null;
        // Before a successful init, showOffWall returns the last failure code and starts nothing,
        // but starts init again in the background.
        assertEquals(-3, manager.showOffWall(app));
        assertNull(shadowOf(app).getNextStartedActivity());
        // Once that retried init succeeds, which needs Play services now present, showOffWall
        // returns 0.
        Host.idleUntil(() -> code != null);
        assertEquals(0, (int) code);
        assertEquals(0, manager.showOffWall(app));
    }
}
