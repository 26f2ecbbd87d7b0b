// Stand-in for the Epson ePOS2 SDK's Printer (the SDK is not served here). There is no device:
// the text given with addText is kept in a command buffer, and sendData "prints" it by moving it
// to the static PRINTED list (with the connect target in PRINTED_TO at the same index), then
// reports the job to the ReceiveListener on the main looper, as a device would.
// Alignment, text size, image and cut commands are accepted and leave no text on the slip.
package com.epson.epos2.printer;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.epson.epos2.Epos2Exception;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Printer {

    public static final int FALSE = 0;
    public static final int TRUE = 1;
    public static final int UNKNOWN = -1;
    public static final int PARAM_DEFAULT = -2;

    public static final int ALIGN_LEFT = 10;
    public static final int ALIGN_CENTER = 11;

    public static final int CUT_FEED = 20;

    public static final int PAPER_OK = 30;
    public static final int PAPER_EMPTY = 31;

    public static final int SWITCH_OFF = 40;
    public static final int SWITCH_ON = 41;

    public static final int NO_ERR = 50;
    public static final int MECHANICAL_ERR = 51;
    public static final int AUTOCUTTER_ERR = 52;
    public static final int UNRECOVER_ERR = 53;
    public static final int AUTORECOVER_ERR = 54;

    public static final int HEAD_OVERHEAT = 60;
    public static final int MOTOR_OVERHEAT = 61;
    public static final int BATTERY_OVERHEAT = 62;
    public static final int WRONG_PAPER = 63;

    public static final int BATTERY_LEVEL_0 = 70;

    public static final int REMOVAL_WAIT_PAPER = 80;
    public static final int REMOVAL_WAIT_NONE = 81;

    public static final int HIGH_VOLTAGE_ERR = 90;
    public static final int LOW_VOLTAGE_ERR = 91;

    /** The code onPtrReceive gets for a job that printed. */
    private static final int CODE_SUCCESS = 0;

    /** The text of every slip sent, oldest first. */
    public static final List<String> PRINTED = Collections.synchronizedList(new ArrayList<>());
    /** The connect target each slip in PRINTED was sent to, at the same index. */
    public static final List<String> PRINTED_TO = Collections.synchronizedList(new ArrayList<>());

    private static int jobCount = 0;

    private final int series;
    private final int lang;
    private final Context context;
    private final StringBuilder buffer = new StringBuilder();
    private String target;
    private ReceiveListener receiveListener;

    public Printer(int series, int lang, Context context) {
        this.series = series;
        this.lang = lang;
        this.context = context;
    }

    public void setReceiveEventListener(ReceiveListener listener) {
        receiveListener = listener;
    }

    /**
     * Throws ERR_PARAM when the target is null, blank, or names an interface without an address
     * (such as "TCP:").
     */
    public synchronized void connect(String target, int timeout) throws Epos2Exception {
        if (target == null || target.trim().isEmpty() || target.trim().endsWith(":")) {
            throw new Epos2Exception(Epos2Exception.ERR_PARAM);
        }
        this.target = target;
    }

    public synchronized void disconnect() throws Epos2Exception {
        target = null;
    }

    public synchronized PrinterStatusInfo getStatus() {
        int connected = target != null ? TRUE : FALSE;
        return new PrinterStatusInfo(connected, connected, FALSE, PAPER_OK, FALSE, SWITCH_OFF,
                NO_ERR, UNKNOWN, UNKNOWN, REMOVAL_WAIT_NONE, UNKNOWN);
    }

    public synchronized void addTextAlign(int align) throws Epos2Exception {
    }

    public synchronized void addTextSize(int width, int height) throws Epos2Exception {
    }

    public synchronized void addImage(Bitmap data, int x, int y, int width, int height, int color,
                                      int mode, int halftone, double brightness, int compress)
            throws Epos2Exception {
    }

    public synchronized void addText(String data) throws Epos2Exception {
        buffer.append(data);
    }

    public synchronized void addCut(int type) throws Epos2Exception {
    }

    public synchronized void clearCommandBuffer() {
        buffer.setLength(0);
    }

    /**
     * Prints the buffered slip: it goes to PRINTED (and its target to PRINTED_TO) at once, and
     * the listener hears of it through the main looper. Throws ERR_ILLEGAL when not connected.
     */
    public synchronized void sendData(int timeout) throws Epos2Exception {
        if (target == null) {
            throw new Epos2Exception(Epos2Exception.ERR_ILLEGAL);
        }
        synchronized (PRINTED) {
            PRINTED.add(buffer.toString());
            PRINTED_TO.add(target);
        }
        buffer.setLength(0);
        final String printJobId = String.valueOf(nextJobId());
        final PrinterStatusInfo status = getStatus();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ReceiveListener listener = receiveListener;
                if (listener != null) {
                    listener.onPtrReceive(Printer.this, CODE_SUCCESS, status, printJobId);
                }
            }
        });
    }

    private static synchronized int nextJobId() {
        return ++jobCount;
    }
}
