/*
 * Starts an HTTP server on a free loopback port at the first url() call and returns the icon's
 * address. Later calls reuse that server, so every ad in a run points at the same port and gets
 * the same bytes.
 */
package com.sysafen.thirdparty;

import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;

import javax.imageio.ImageIO;

/** Serves an ad's icon, a PNG of SIZE by SIZE pixels, from 127.0.0.1 as an ad network's host would. */
public class IconServer {

    public static final int SIZE = 8;

    private static HttpServer server;

    public static synchronized String url() throws IOException {
        if (server == null) {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            // A new image is all zeros, so the PNG is a plain black 8 by 8 square; the tests check
            // only its width.
            ImageIO.write(new BufferedImage(SIZE, SIZE, BufferedImage.TYPE_INT_RGB), "png", png);
            byte[] icon = png.toByteArray();
            // Port 0 lets the system choose a free port, which getAddress reads back below; the
            // second 0 keeps the default backlog.
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/icon.png", exchange -> {
                exchange.sendResponseHeaders(200, icon.length);
                exchange.getResponseBody().write(icon);
                exchange.close();
            });
            server.start();
        }
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/icon.png";
    }
}
