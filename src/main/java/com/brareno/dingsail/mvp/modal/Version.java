package com.brareno.dingsail.mvp.modal;

import java.io.Serializable;

/**
 * A published app version: its name, what changed, where the apk is and when it came out, plus
 * the API version the server wants in the ApiVersion header. updateVersion is the server's flag
 * for a forced update; MainInterceptor also marks the version mandatory when an answer comes back
 * with code -1 (the app's API is no longer served).
 */
public class Version implements Serializable {

    /**
     * The result code that MainInterceptor passes to setMandatory for a forced update.
     */
    private static final int CODE_MANDATORY = -1;

    private String version;
    private String description;
    private String url;
    private String at;
    private String apiVersion;
    private boolean updateVersion;

    /**
     * Not sent by the server: the result code this version arrived with. Kept when the update
     * dialog saves its arguments.
     */
    private int mandatory;

    public String getVersion() {
        return version;
    }

    public String getDescription() {
        return description;
    }

    /**
     * The apk's download address.
     */
    public String getUrl() {
        return url;
    }

    /**
     * The release date, used in the downloaded file's name.
     */
    public String getAt() {
        return at;
    }

    public String getApiVersion() {
        return apiVersion;
    }

    /**
     * Stores the code of the answer that carried this version; -1 makes the update mandatory.
     */
    public void setMandatory(int mandatory) {
        this.mandatory = mandatory;
    }

    /**
     * True when the update may not be put off: the server flagged it, or it came with code -1.
     */
    public boolean isUpdateVersion() {
        return updateVersion || mandatory == CODE_MANDATORY;
    }
}
