/*
 * Stand-in for the platform's business server ("COPS"), which can't be had. A plain program on
 * loopback: it takes the commands com.telvazo.tool.ReqServer posts (form fields busi, only, cmd),
 * logs each one, and answers "m_nType\nm_sData":
 * - the reply kept for the command's name in the reply folder (a file per name: first line m_nType,
 *   the rest m_sData), read afresh at each command;
 * - else m_nType 0 with {"er":0,"cmd":"<name>","args":"<what followed the name>"}.
 * It keeps no data and runs no workflow.
 *
 * Start: java com.kanq.cops.server.CopsServer <port> [replyFolder]
 */
package com.kanq.cops.server;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CopsServer {
    private final HttpServer server;
    private final File replies;
    /** every command received, in order */
    public final List<String> commands = Collections.synchronizedList(new ArrayList<String>());

    public CopsServer(int port, File replies) throws IOException {
        this.replies = replies;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            Map<String, String> form = new HashMap<String, String>();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
            String cmd = form.getOrDefault("cmd", "");
            commands.add(cmd);
            System.out.println("[cops] busi=" + form.get("busi") + " only=" + form.get("only") + " " + cmd);
            byte[] out = answer(cmd).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
    }

    public CopsServer start() {
        server.start();
        return this;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** the reply kept for the command's name, else the echo */
    String answer(String cmd) throws IOException {
        int start = 0;
        while (start < cmd.length() && cmd.charAt(start) == '[') {
            int close = cmd.indexOf(']', start);
            if (close < 0) {
                break;
            }
            start = close + 1;
            if (start < cmd.length() && cmd.charAt(start) == '.') {
                start++;
            }
        }
        int end = start;
        while (end < cmd.length() && "([<".indexOf(cmd.charAt(end)) < 0) {
            end++;
        }
        String name = cmd.substring(start, end).trim();
        File kept = replies == null ? null : new File(replies, name);
        if (name.matches("\\w+") && kept.isFile()) {
            return new String(Files.readAllBytes(kept.toPath()), StandardCharsets.UTF_8).replace("\r\n", "\n");
        }
        JSONObject echo = new JSONObject(true);
        echo.put("er", 0);
        echo.put("cmd", name);
        echo.put("args", cmd.substring(end));
        return "0\n" + echo.toJSONString();
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        File replies = args.length > 1 ? new File(args[1]) : null;
        new CopsServer(port, replies).start();
        System.out.println("[cops] stand-in listening on 127.0.0.1:" + port + (replies == null ? "" : ", replies in " + replies));
    }
}
