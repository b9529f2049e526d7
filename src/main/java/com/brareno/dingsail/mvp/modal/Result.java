package com.brareno.dingsail.mvp.modal;

/**
 * The server's envelope around every answer: a status code, a message for the user and the
 * payload. Code 0 is success; 3 means the login expired and -1 that the app must be updated (then
 * data carries the {@link Version}). Any other code is a failure whose message is shown as is.
 * MainConverter parses it with Gson, keeping D through the call's generic type.
 *
 * @param <D> the payload type, e.g. {@code Result<Page<News>>}
 */
public class Result<D> {

    /**
     * The code of a successful answer.
     */
    private static final int CODE_SUCCESS = 0;

    private int code;

    private String message;

    private D data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Null when the answer carries no payload.
     */
    public D getData() {
        return data;
    }

    /**
     * True only for code 0; the payload may still be null.
     */
    public boolean isSuccessful() {
        return code == CODE_SUCCESS;
    }
}
