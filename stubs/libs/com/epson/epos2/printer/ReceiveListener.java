// Stand-in for the Epson ePOS2 SDK's ReceiveListener (the SDK is not served here): told when a
// job sent with Printer.sendData has been printed.
package com.epson.epos2.printer;

public interface ReceiveListener {

    void onPtrReceive(Printer printer, int code, PrinterStatusInfo status, String printJobId);
}
