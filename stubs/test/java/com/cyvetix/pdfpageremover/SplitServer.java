package com.cyvetix.pdfpageremover;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;

/**
 * Stand-in for the split server: on localhost, it takes a PDF (the request body) and a page-range
 * string (?pages=1-1,4-6) and answers with a new PDF of just those pages, in that order.
 */
public class SplitServer {

    public static HttpServer start(String url) throws IOException {
        URI uri = URI.create(url);
        HttpServer server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        server.createContext(uri.getPath(), new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] answer;
                int status = 200;
                try (PDDocument source = Loader.loadPDF(exchange.getRequestBody().readAllBytes());
                     PDDocument result = new PDDocument()) {
                    String pages = URLDecoder.decode(exchange.getRequestURI().getRawQuery().replaceFirst("^pages=", ""), "UTF-8");
                    for (String range : pages.split(",")) {
                        String[] ends = range.split("-");
                        for (int page = Integer.parseInt(ends[0]); page <= Integer.parseInt(ends[1]); page++) {
                            result.addPage(source.getPage(page - 1));
                        }
                    }
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    result.save(out);
                    answer = out.toByteArray();
                } catch (RuntimeException | IOException e) {
                    status = 400;
                    answer = String.valueOf(e).getBytes("UTF-8");
                }
                exchange.sendResponseHeaders(status, answer.length);
                try (OutputStream body = exchange.getResponseBody()) {
                    body.write(answer);
                }
            }
        });
        server.start();
        return server;
    }
}
