package stubserver;

import com.sun.net.httpserver.Headers;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the app's backend (stubs/server): one HTTP request as the handlers see it. The path
 * is relative to the server's base URL (no leading slash, e.g. "appAfter/user/getInfo"). Fields come
 * from the query string and from a form-encoded body (UTF-8 unless the content type names another
 * charset), or from the text parts of a multipart body; file parts are kept whole in {@link #part}.
 */
final class Request {

    /**
     * One part of a multipart body.
     */
    static final class Part {
        final String name;
        final String fileName;
        final String contentType;
        final byte[] bytes;

        Part(String name, String fileName, String contentType, byte[] bytes) {
            this.name = name;
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }

        String text() {
            return new String(bytes, StandardCharsets.UTF_8);
        }
    }

    final String method;
    final String path;
    final Headers headers;
    final byte[] body;

    private final Map<String, List<String>> mFields = new LinkedHashMap<>();
    private final Map<String, List<Part>> mParts = new LinkedHashMap<>();

    Request(String method, String path, String query, Headers headers, byte[] body) {
        this.method = method;
        this.path = path;
        this.headers = headers;
        this.body = body;
        if (query != null) {
            parseForm(query, StandardCharsets.UTF_8);
        }
        String type = header("Content-Type");
        String lower = type == null ? "" : type.toLowerCase(Locale.ROOT);
        if (lower.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.ISO_8859_1), charset(type));
        } else if (lower.startsWith("multipart/")) {
            String boundary = parameter(type, "boundary");
            if (boundary != null) {
                parseMultipart(boundary);
            }
        }
    }

    /**
     * The first value of a field, or null when the request did not send it.
     */
    String field(String name) {
        List<String> values = mFields.get(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    /**
     * The field as an int, or fallback when it is missing or not a number.
     */
    int intField(String name, int fallback) {
        String value = field(name);
        if (value == null) {
            return fallback;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    List<String> fields(String name) {
        List<String> values = mFields.get(name);
        return values == null ? Collections.<String>emptyList() : values;
    }

    Map<String, List<String>> allFields() {
        return Collections.unmodifiableMap(mFields);
    }

    /**
     * The first multipart part of that name (text or file), or null.
     */
    Part part(String name) {
        List<Part> parts = mParts.get(name);
        return parts == null || parts.isEmpty() ? null : parts.get(0);
    }

    List<Part> parts(String name) {
        List<Part> parts = mParts.get(name);
        return parts == null ? Collections.<Part>emptyList() : parts;
    }

    String header(String name) {
        return headers == null ? null : headers.getFirst(name);
    }

    private void add(String name, String value) {
        mFields.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
    }

    /**
     * The body is read as ISO-8859-1 so that each byte stays one char; percent escapes are then
     * decoded in the body's charset.
     */
    private void parseForm(String text, Charset charset) {
        if (text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            add(decode(name, charset), decode(value, charset));
        }
    }

    private static String decode(String text, Charset charset) {
        try {
            // Raw non-ASCII bytes (not percent-encoded) are re-read in the body's charset.
            String raw = new String(text.getBytes(StandardCharsets.ISO_8859_1), charset);
            return URLDecoder.decode(raw, charset.name());
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }

    private static Charset charset(String contentType) {
        String name = parameter(contentType, "charset");
        try {
            return name == null ? StandardCharsets.UTF_8 : Charset.forName(name);
        } catch (IllegalArgumentException e) {
            return StandardCharsets.UTF_8;
        }
    }

    /**
     * A parameter of a header value such as {@code multipart/form-data; boundary=xyz}, unquoted.
     */
    private static String parameter(String headerValue, String name) {
        if (headerValue == null) {
            return null;
        }
        for (String piece : headerValue.split(";")) {
            String p = piece.trim();
            int eq = p.indexOf('=');
            if (eq > 0 && p.substring(0, eq).trim().equalsIgnoreCase(name)) {
                String value = p.substring(eq + 1).trim();
                if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
                    value = value.substring(1, value.length() - 1);
                }
                return value;
            }
        }
        return null;
    }

    /**
     * Splits the body on "--boundary" lines; each part is headers, an empty line, then the bytes up
     * to the CRLF before the next delimiter.
     */
    private void parseMultipart(String boundary) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start = skipLineEnd(start);
            int next = indexOf(body, delimiter, start);
            if (next < 0) {
                break;
            }
            int end = next;
            if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') {
                end -= 2;
            } else if (end >= 1 && body[end - 1] == '\n') {
                end -= 1;
            }
            readPart(start, end);
            pos = next;
        }
    }

    private int skipLineEnd(int i) {
        if (i < body.length && body[i] == '\r') {
            i++;
        }
        if (i < body.length && body[i] == '\n') {
            i++;
        }
        return i;
    }

    private void readPart(int start, int end) {
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int headerEnd = indexOf(body, blank, start);
        int dataStart = headerEnd + blank.length;
        if (headerEnd < 0 || headerEnd > end) {
            return;
        }
        String headerText = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
        String disposition = null;
        String contentType = null;
        for (String line : headerText.split("\r\n")) {
            int colon = line.indexOf(':');
            if (colon < 0) {
                continue;
            }
            String key = line.substring(0, colon).trim();
            String value = line.substring(colon + 1).trim();
            if (key.equalsIgnoreCase("Content-Disposition")) {
                disposition = value;
            } else if (key.equalsIgnoreCase("Content-Type")) {
                contentType = value;
            }
        }
        String name = parameter(disposition, "name");
        if (name == null) {
            return;
        }
        String fileName = parameter(disposition, "filename");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(body, dataStart, Math.max(0, end - dataStart));
        Part part = new Part(name, fileName, contentType, out.toByteArray());
        mParts.computeIfAbsent(name, k -> new ArrayList<>()).add(part);
        if (fileName == null) {
            add(name, part.text());
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
