package com.dornenix.dolphin.utils;

import com.epson.epos2.Epos2Exception;

/**
 * Text for the error status of an Epson printer call, for the screens' error messages.
 */
public class ShowMsg {

    /**
     * The status constant's name, or the number itself for a status not listed here.
     */
    public static String getEposExceptionText(int errorStatus) {
        String text;
        switch (errorStatus) {
            case Epos2Exception.ERR_PARAM:
                text = "ERR_PARAM";
                break;
            case Epos2Exception.ERR_ILLEGAL:
                text = "ERR_ILLEGAL";
                break;
            case Epos2Exception.ERR_PROCESSING:
                text = "ERR_PROCESSING";
                break;
            default:
                text = String.valueOf(errorStatus);
                break;
        }
        return text;
    }
}
