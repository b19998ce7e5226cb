/* Stand-in for the publisher's pay server (not part of this project): answers QR orders' status on 127.0.0.1. */
package com.lanrelor.publisher.stub;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * GET /order/status?orderNo=... answers "paid" for an order marked paid, else "unpaid".
 */
public class PayServerStub {

    private final HttpServer server;
    private final Set<String> paidOrders = ConcurrentHashMap.newKeySet();

    /** Port 0 takes a free one. */
    public PayServerStub(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/order/status", exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            String orderNo = query == null ? "" : URLDecoder.decode(query.replaceFirst("^orderNo=", ""), StandardCharsets.UTF_8);
            byte[] body = (paidOrders.contains(orderNo) ? "paid" : "unpaid").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void markPaid(String orderNo) {
        paidOrders.add(orderNo);
    }

    public void stop() {
        server.stop(0);
    }
}
