/*
 * Checks the notification request made with RequestRunnable against a local NotificationServer. A
 * GET carries the engine's send value as a query parameter, and only a 200 answer is reported to
 * the engine. A POST value is URL-encoded once.
 */
package jp.co.obnonix.NobunagaTouch_g;

import static org.junit.Assert.assertEquals;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import standin.Engine;
import standin.NotificationServer;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
    @Before
    public void engine() throws Exception {
        Engine.reset();
        Engine.setAuSend("A1B2");
        // The launch's own request, to the URL the code names, fails here and tells the engine nothing.
        Launcher.launch();
        assertEquals(0, Engine.auResults());
    }

    private static void notify(NotificationServer server) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("AuCom", JniManager.getInstance().nativeGetAuSend());
        // run is called on the test thread, so the request finishes and the callback fires before
        // the assertions.
        new RequestRunnable(server.url(), map, HttpMethod.GET, new AuCallback()).run();
    }

    @Test
    public void aNotificationAnsweredWith200TellsTheEngine() throws Exception {
        try (NotificationServer server = new NotificationServer(200)) {
            notify(server);
            // The expected query starts with & before the only pair.
            assertEquals("&AuCom=A1B2", server.query());
        }
        // Checked after the server closes: one 200 reply counts as one result for the engine.
        assertEquals(1, Engine.auResults());
    }

    @Test
    public void anotherStatusDoesNotTellTheEngine() throws Exception {
        try (NotificationServer server = new NotificationServer(503)) {
            notify(server);
            assertEquals("&AuCom=A1B2", server.query());
        }
        assertEquals(0, Engine.auResults());
    }

    @Test
    public void aPostedValueIsEncodedOnce() throws Exception {
        Map<String, String> map = new HashMap<String, String>();
        map.put("name", "信長 a&b");
        try (NotificationServer server = new NotificationServer(200)) {
            new RequestRunnable(server.url(), map, HttpMethod.POST, new AuCallback()).run();
            // Encoding once means the server sees the UTF-8 percent-escapes of the raw value;
            // encoding twice would turn each % into %25.
            assertEquals("name=" + URLEncoder.encode("信長 a&b", "UTF-8"), server.query());
        }
    }
}
