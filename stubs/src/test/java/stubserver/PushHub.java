// Stand-in for the platform's backend (a server that commands other machines): the TCP push line to drivers on port 8066.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One JSON object a line, {"method","code","msg","con"}; both sides write GBK. A driver is known
 * by the OK it answers to PING with; PING goes out on connect and then every PING_MILLIS. An OK
 * for a known account from another device (token) sends DRIVER_LOGIN to the older line.
 */
public class PushHub {

    static final long PING_MILLIS = 15000;
    static final Charset GBK = Charset.forName("GBK");

    class Line {
        final Socket socket;
        final OutputStream out;
        String token;

        Line(Socket socket) throws IOException {
            this.socket = socket;
            this.out = socket.getOutputStream();
        }

        synchronized void write(String method, int code, String msg, JsonElement con) {
            JsonObject o = new JsonObject();
            o.addProperty("method", method);
            o.addProperty("code", code);
            o.addProperty("msg", msg);
            o.add("con", con);
            try {
                out.write((o.toString() + "\n").getBytes(GBK));
                out.flush();
            } catch (IOException e) {
                close(this);
            }
        }
    }

    final Platform platform;
    final ServerSocket server;
    final List<Line> lines = new CopyOnWriteArrayList<>();
    final Map<String, Line> drivers = new ConcurrentHashMap<>();
    volatile boolean running = true;
    Thread accept;

    PushHub(Platform platform, int port) throws IOException {
        this.platform = platform;
        this.server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        accept = new Thread(new Runnable() {
            @Override
            public void run() {
                acceptLoop();
            }
        }, "stub-push-accept");
        accept.setDaemon(true);
        accept.start();
        Thread ping = new Thread(new Runnable() {
            @Override
            public void run() {
                pingLoop();
            }
        }, "stub-push-ping");
        ping.setDaemon(true);
        ping.start();
    }

    /** Sends to the driver's line, if the driver is on the line. */
    void send(String driverId, String method, int code, String msg, JsonElement con) {
        Line line = drivers.get(driverId);
        if (line != null) {
            line.write(method, code, msg, con);
        }
    }

    boolean isOnline(String driverId) {
        return drivers.containsKey(driverId);
    }

    void shutdown() {
        running = false;
        try {
            server.close();
        } catch (IOException ignored) {
        }
        try {
            // the port is free only once the blocked accept has returned
            accept.join();
        } catch (InterruptedException ignored) {
        }
        for (Line line : lines) {
            close(line);
        }
    }

    void dropAll() {
        drivers.clear();
        for (Line line : lines) {
            close(line);
        }
    }

    void acceptLoop() {
        while (running) {
            try {
                final Line line = new Line(server.accept());
                lines.add(line);
                Thread t = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        readLoop(line);
                    }
                }, "stub-push-line");
                t.setDaemon(true);
                t.start();
                line.write("PING", 0, "PING", new JsonObject());
            } catch (IOException e) {
                return;
            }
        }
    }

    void pingLoop() {
        while (running) {
            try {
                Thread.sleep(PING_MILLIS);
            } catch (InterruptedException e) {
                return;
            }
            for (Line line : lines) {
                line.write("PING", 0, "PING", new JsonObject());
            }
        }
    }

    void readLoop(Line line) {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(line.socket.getInputStream(), GBK));
            String text;
            while ((text = in.readLine()) != null) {
                if (!text.trim().isEmpty()) {
                    receive(line, new JsonParser().parse(text).getAsJsonObject());
                }
            }
        } catch (Exception ignored) {
        }
        close(line);
    }

    void receive(Line line, JsonObject message) {
        // a message with no method is ignored (default below), the line stays
        String method = Platform.s(message, "method");
        JsonObject con = message.has("con") && message.get("con").isJsonObject() ? message.getAsJsonObject("con") : new JsonObject();
        switch (method) {
            case "OK": {
                // The same account answering from another device (token) pushes the older line off.
                String id = Platform.s(con, "id");
                Line old = drivers.get(id);
                if (old != null && old != line && !Platform.s(con, "token").equals(old.token)) {
                    old.write("DRIVER_LOGIN", 0, "您的账号已在其他设备登录", new JsonObject());
                }
                line.token = Platform.s(con, "token");
                drivers.put(id, line);
                break;
            }
            case "GD_LOCATION":
            case "EXP_DRIVER_LOCATION":
            case "SPE_DRIVER_LOCATION":
            case "WASH_DRIVER_LOCATION":
            case "TAXI_DRIVER_LOCATION":
                platform.onLocation(Platform.s(con, "id"), Platform.d(con, "lon"), Platform.d(con, "lat"));
                break;
            case "GD_REQUEST":
            case "EXP_DRIVER_REQUEST":
            case "SPE_DRIVER_REQUEST":
                line.write(method, 0, "SUCCESS", platform.onFareRequest(Platform.s(con, "ordernum"),
                        Platform.d(con, "curLon"), Platform.d(con, "curLat")));
                break;
            case "TAXI_DRIVER_TIME":
            case "EXP_USER_DRIVER_TIME":
                line.write(method, 0, "SUCCESS", platform.onTravelTime(Platform.s(con, "ordernum")));
                break;
            case "SD_RECEIVE_DRIVER": {
                JsonArray list = platform.nearbyDrivers(Platform.s(con, "id"));
                line.write(method, list.size() == 0 ? 1 : 0, list.size() == 0 ? "附近暂无司机" : "SUCCESS", list);
                break;
            }
            default:
                break;
        }
    }

    void close(Line line) {
        lines.remove(line);
        // every driver that answered on this line goes off it, not only the first
        drivers.values().removeIf(l -> l == line);
        try {
            line.socket.close();
        } catch (IOException ignored) {
        }
    }
}
