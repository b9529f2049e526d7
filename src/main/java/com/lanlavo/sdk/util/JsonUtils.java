package com.lanlavo.sdk.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.lanlavo.sdk.client.ClientConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * JSON for the printer server: reads answers with Gson and builds the signed request parameter.
 * The signature is the lower-case hex MD5 of the JSON text followed by the app secret from the
 * manifest, so the server can check that the request came from a registered app.
 */
public final class JsonUtils {

    private static final Gson GSON = new Gson();

    private JsonUtils() {
    }

    /**
     * The object read from the JSON text, or null when the text is empty or not valid JSON for
     * the type.
     */
    public static <T> T fromJson(String json, Class<T> cls) {
        try {
            return GSON.fromJson(json, cls);
        } catch (JsonParseException e) {
            DebugLog.error("fromJson: " + e.getMessage());
            return null;
        }
    }

    /**
     * { JSON of the request, its signature }.
     */
    public static String[] buildSignedParams(Object request) {
        String json = GSON.toJson(request);
        return new String[] {json, md5(json + ClientConfig.getAppSecret())};
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                sb.append(Character.forDigit((b >> 4) & 0xf, 16));
                sb.append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform has MD5.
            throw new IllegalStateException(e);
        }
    }
}
