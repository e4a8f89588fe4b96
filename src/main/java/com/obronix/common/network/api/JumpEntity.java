package com.obronix.common.network.api;

/** The "jump" object of a reply. */
public class JumpEntity {
    /**
     * Stays empty when the JSON has no url; an explicit null in the JSON sets it to null.
     */
    public String url = "";
}
