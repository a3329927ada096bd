package com.talmera.driver.net;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.talmera.driver.JobTest;
import com.talmera.driver.event.EventBus;
import com.talmera.driver.model.LoginInfo;
import com.talmera.driver.net.model.ResultData;
import com.talmera.driver.net.pipeline.TcpPipelineConfigurator;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import cn.sinata.util.DES;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.embedded.EmbeddedChannel;
import rx.Observable;
import rx.Subscription;
import stubserver.StubServer;

public class NetGlueTest extends JobTest {

    @Test
    public void keyCarriesPathAndParametersAndEncryptedDataComesBackTyped() throws Exception {
        // Stopped first, so that the server built below is the one that answers the login call.
        StubServer.stop();
        final String[] key = new String[1];
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 8080), 0);
        // It speaks HTTPS with the stub's TLS context, as the client expects.
        server.setHttpsConfigurator(new HttpsConfigurator(StubServer.tls()));
        server.createContext("/", ex -> {
            // The encrypted value follows the first four characters of the raw query. It is
            // URL-decoded here and DES-decrypted after the call returns.
            key[0] = URLDecoder.decode(ex.getRequestURI().getRawQuery().substring(4), "UTF-8");
            // The reply's result_data is itself DES-encrypted JSON, so the test also covers
            // decryption and typing into LoginInfo.
            String data = DES.encrypt("{\"id\":\"7\",\"phone\":\"13800000001\",\"role\":1,\"auditStatus\":1}");
            byte[] body = ("{\"message\":\"ok\",\"result_code\":0,\"result_data\":\"" + data + "\"}").getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        try {
            final List<ResultData<LoginInfo>> got = new ArrayList<>();
            OrderApi.login("13800000001", "pw").subscribe(got::add);
            waitFor(() -> !got.isEmpty());
            // The request carries the API path under "server" next to the call's own parameters.
            JsonObject sent = new JsonParser().parse(DES.decrypt(key[0])).getAsJsonObject();
            assertEquals(ApiPaths.LOGIN_PATH, sent.get("server").getAsString());
            assertEquals("13800000001", sent.get("phone").getAsString());
            assertEquals("pw", sent.get("password").getAsString());
            assertEquals("7", got.get(0).getData().getId());
            assertEquals(1, got.get(0).getData().getAuditStatus());
        } finally {
            // Stopped in finally, so a failed assertion still frees the server for later tests.
            server.stop(0);
        }
    }

    @Test
    public void eventBusDeliversToEverySubscriberOfATagUntilUnregistered() {
        EventBus bus = EventBus.getInstance();
        List<String> seen = new ArrayList<>();
        Observable<String> first = bus.register("tag", String.class);
        Observable<String> second = bus.register("tag", String.class);
        Subscription a = first.subscribe(s -> seen.add("1" + s));
        Subscription b = second.subscribe(s -> seen.add("2" + s));
        // A post to another tag must reach neither subscriber.
        bus.post("other", "x");
        bus.post("tag", "y");
        // Only the first stream stops: "z" reaches the second alone, giving 1y, 2y, 2z.
        bus.unregister("tag", first);
        bus.post("tag", "z");
        // The bus is a shared instance, so both streams are released here and nothing carries over
        // into later tests.
        a.unsubscribe();
        b.unsubscribe();
        bus.unregister("tag", second);
        assertEquals(List.of("1y", "2y", "2z"), seen);
    }

    @Test
    public void pushPipelineSplitsOneReadIntoLines() {
        EmbeddedChannel channel = new EmbeddedChannel(new ChannelInitializer<Channel>() {
            @Override
            protected void initChannel(Channel ch) {
                new TcpPipelineConfigurator().configureNewPipeline(ch.pipeline());
            }
        });
        // One read holding two newline-terminated messages must come out as two frames, each
        // without its newline.
        channel.writeInbound(Unpooled.copiedBuffer("{\"method\":\"PING\"}\n{\"method\":\"OK\"}\n", StandardCharsets.UTF_8));
        assertEquals("{\"method\":\"PING\"}", ((ByteBuf) channel.readInbound()).toString(StandardCharsets.UTF_8));
        assertEquals("{\"method\":\"OK\"}", ((ByteBuf) channel.readInbound()).toString(StandardCharsets.UTF_8));
    }
}
