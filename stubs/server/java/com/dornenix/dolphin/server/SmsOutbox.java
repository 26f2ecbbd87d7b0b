// Stand-in for the app's PHP backend (Common.BASE_URL + "mobile_app_api/*.php"); see stubs/server/README.md.
package com.dornenix.dolphin.server;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the SMS gateway the PHP backend sent texts through (OTPs, order-ready notes).
 * Nothing leaves the machine: each text is kept here, in the order sent, for a test to read.
 * Shared by every BackendServer in the class loader.
 */
public final class SmsOutbox {

    public record Sms(String mobile, String text) {
    }

    private static final List<Sms> SENT = new ArrayList<>();

    private SmsOutbox() {
    }

    static synchronized void send(String mobile, String text) {
        SENT.add(new Sms(mobile, text));
    }

    /** Every text sent so far, oldest first. */
    public static synchronized List<Sms> sent() {
        return new ArrayList<>(SENT);
    }

    /** The latest text, or null. */
    public static synchronized Sms last() {
        return SENT.isEmpty() ? null : SENT.get(SENT.size() - 1);
    }

    public static synchronized void clear() {
        SENT.clear();
    }
}
