package com.brareno.dingsail.patriarch.mvp.model;

/**
 * The IM account of the teacher of a subject, which the parent chats with.
 */
public class ImAccount {

    private String imAccount;

    public String getImAccount() {
        return imAccount;
    }
}
