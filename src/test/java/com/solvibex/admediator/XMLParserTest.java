/*
 * Checks XMLParser against a real HTTP server on the loopback interface: the downloaded body must
 * equal the served text and parse to a DOM whose first key is network, an unserved path must raise
 * FileNotFoundException, and unparsable text must give null.
 */
package com.solvibex.admediator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XMLParserTest {
    static final String CONFIG = "<array><dict><key>network</key><string>Admob</string></dict></array>";

    @Test
    public void downloadsTheConfigThatAServerOnLoopbackServes() throws Exception {
        // Port 0 lets the system pick a free port, read back below; a backlog of 0 takes the
        // system default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/7/play/com.solvibex.admediator", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                byte[] body = CONFIG.getBytes("UTF-8");
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        server.start();
        try {
            // Plain http: Player's URL factory answers only https, so this request reaches the
            // server.
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            XMLParser parser = new XMLParser();
            String xml = parser.getXmlFromUrl(base + "/7/play/com.solvibex.admediator");
            assertEquals(CONFIG, xml);
            assertEquals("network", parser.getDomElement(xml).getElementsByTagName("key").item(0).getTextContent());
            try {
                // No context matches this path, so the server answers 404, which the test expects
                // to surface as FileNotFoundException.
                parser.getXmlFromUrl(base + "/8/play/com.solvibex.admediator");
                fail("a missing config gave a body");
            } catch (FileNotFoundException expected) {
            }
        } finally {
            // In finally so the port is freed even when an assertion fails; 0 waits for no open
            // exchange.
            server.stop(0);
        }
    }

    @Test
    public void aTextThatDoesNotParseGivesNullAndANullTextThrows() {
        XMLParser parser = new XMLParser();
        assertNull(parser.getDomElement("<array><dict>"));
        try {
            parser.getDomElement(null);
            fail("a null text gave a document");
        } catch (NullPointerException expected) {
        }
    }
}
