// Stand-in for the Epson ePOS2 SDK's Epos2Exception (the SDK is not served here): carries the
// error status a printer call failed with.
package com.epson.epos2;

public class Epos2Exception extends Exception {

    /** A call was given a value it cannot use, such as a connect target without an address. */
    public static final int ERR_PARAM = 1;
    /** A call came in the wrong state, such as sendData without a connection. */
    public static final int ERR_ILLEGAL = 2;
    /** The printer is still busy with a job. */
    public static final int ERR_PROCESSING = 3;

    private final int errorStatus;

    public Epos2Exception(int errorStatus) {
        super("Epos2Exception errorStatus=" + errorStatus);
        this.errorStatus = errorStatus;
    }

    public int getErrorStatus() {
        return errorStatus;
    }
}
