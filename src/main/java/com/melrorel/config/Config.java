package com.melrorel.config;

/**
 * Web service addresses. The base address is the system property "trivia.base.url", so a run
 * points it at the server of its choice; it defaults to this machine.
 */
public class Config {
    public static final String wsCompanion = "/companion";

    public static String getBaseUrl() {
        return System.getProperty("trivia.base.url", "http://127.0.0.1:8080");
    }
}
