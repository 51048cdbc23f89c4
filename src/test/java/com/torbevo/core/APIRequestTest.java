/*
 * Checks the result object APIRequest returns when it calls a local HTTP server, for a success, an
 * error status and an unreachable backend. Before each test the server starts on a free port and
 * the torbevo.backend property is pointed at it. After each test the previous value of the
 * property is put back. The handler records the last request in seen, so tests can check its
 * method, URI and cookie header.
 */
package com.torbevo.core;

import com.sun.net.httpserver.HttpServer;
import com.torbevo.backend.core.api_core.ApiResponse;
import com.torbevo.backend.core.api_request.APIRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** APIRequest against a local server that the "torbevo.backend" setting points the app's URLs at. */
public class APIRequestTest {
    private HttpServer server;
    private String previousBackend;
    private String seen;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/conf/v1/main/", exchange -> {
            seen = exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
                    + exchange.getRequestHeaders().getFirst("Cookie");
            // Only paths ending in /login.php get a 401 with an error body; every other path gets
            // a 200 with status 0.
            boolean login = exchange.getRequestURI().getPath().endsWith("/login.php");
            byte[] body = (login ? "{\"status\":\"1\",\"message\":\"Wrong password\"}" : "{\"status\":\"0\"}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(login ? 401 : 200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // setProperty returns the earlier value, which is kept so that stopServer can restore it.
        previousBackend = System.setProperty("torbevo.backend", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        server.stop(0);
        if (previousBackend == null) System.clearProperty("torbevo.backend");
        else System.setProperty("torbevo.backend", previousBackend);
    }

    private static APIRequest<Object> request(String type) {
        // The map key is sent as the header name, which is why seen can read it back as the Cookie
        // header.
        return new APIRequest<>().setCookies(Collections.singletonMap("Cookie", "attendee_id=7;event_id=101")).setType(type);
    }

    @Test
    public void successKeepsTheBodyAndSendsHeadersAndQuery() {
        // The host in this URL is replaced by the local server, and the map's event_id=101 is
        // appended after the existing format=json with '&'.
        ApiResponse<Object> response = request("GET")
                .makeCall("https://events.example/conf/v1/main/alerts.php?format=json", Collections.singletonMap("event_id", "101"));
        assertTrue(response.isSuccess);
        assertEquals(200, response.responseCode);
        assertEquals("{\"status\":\"0\"}", response.responseBody);
        assertEquals("GET /conf/v1/main/alerts.php?format=json&event_id=101 attendee_id=7;event_id=101", seen);
    }

    @Test
    public void failureKeepsTheErrorBodyParsed() {
        Map<String, String> form = Collections.singletonMap("email_address", "a@b.example");
        ApiResponse<Object> response = request("POST").makeCall("https://events.example/conf/v1/main/login.php?format=json", form);
        assertFalse(response.isSuccess);
        assertEquals(401, response.responseCode);
        // On failure, responseBody stays null, while failureResponse holds the raw body and
        // failure holds its parsed status and message.
        assertNull(response.responseBody);
        assertEquals("{\"status\":\"1\",\"message\":\"Wrong password\"}", response.failureResponse);
        assertEquals("1", response.failure.status);
        assertEquals("Wrong password", response.failure.description);
    }

    @Test
    public void noNetworkSetsTheError() throws Exception {
        int closedPort;
        // Binding to port 0 and closing at once yields a port with nothing listening on it.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty("torbevo.backend", "http://127.0.0.1:" + closedPort);
        // A string body is passed here instead of a form map.
        ApiResponse<Object> response = request("POST").makeCall("https://events.example/conf/v1/main/notes.php", "{}");
        assertFalse(response.isSuccess);
        assertNotNull(response.error);
        // With no connection, both error and failure are filled in.
        assertNotNull(response.failure);
    }
}
