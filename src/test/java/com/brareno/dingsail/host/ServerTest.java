package com.brareno.dingsail.host;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import stubserver.StubServer;

/**
 * A test class whose app talks to the in-process stubs/server, started once for the class.
 */
public abstract class ServerTest {

    protected static StubServer sServer;

    @BeforeClass
    public static void startServer() throws Exception {
        sServer = Device.startServer();
    }

    @AfterClass
    public static void stopServer() {
        sServer.stop();
    }

    /**
     * Posts to the server as the session of token, with the form's fields given as name, value
     * pairs; the answer's envelope.
     */
    protected static JsonObject post(String token, String path, String... fields) throws Exception {
        FormBody.Builder form = new FormBody.Builder().add("token", token);
        for (int i = 0; i < fields.length; i += 2) {
            form.add(fields[i], fields[i + 1]);
        }
        Request request = new Request.Builder().url(sServer.getBaseUrl() + path).post(form.build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }
}
