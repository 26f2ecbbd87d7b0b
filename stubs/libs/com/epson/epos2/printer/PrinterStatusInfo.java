// Stand-in for the Epson ePOS2 SDK's PrinterStatusInfo (the SDK is not served here): a snapshot
// of the printer's state, read with the Printer constants.
package com.epson.epos2.printer;

public class PrinterStatusInfo {

    private final int connection;
    private final int online;
    private final int coverOpen;
    private final int paper;
    private final int paperFeed;
    private final int panelSwitch;
    private final int errorStatus;
    private final int autoRecoverError;
    private final int batteryLevel;
    private final int removalWaiting;
    private final int unrecoverError;

    PrinterStatusInfo(int connection, int online, int coverOpen, int paper, int paperFeed,
                      int panelSwitch, int errorStatus, int autoRecoverError, int batteryLevel,
                      int removalWaiting, int unrecoverError) {
        this.connection = connection;
        this.online = online;
        this.coverOpen = coverOpen;
        this.paper = paper;
        this.paperFeed = paperFeed;
        this.panelSwitch = panelSwitch;
        this.errorStatus = errorStatus;
        this.autoRecoverError = autoRecoverError;
        this.batteryLevel = batteryLevel;
        this.removalWaiting = removalWaiting;
        this.unrecoverError = unrecoverError;
    }

    public int getConnection() {
        return connection;
    }

    public int getOnline() {
        return online;
    }

    public int getCoverOpen() {
        return coverOpen;
    }

    public int getPaper() {
        return paper;
    }

    public int getPaperFeed() {
        return paperFeed;
    }

    public int getPanelSwitch() {
        return panelSwitch;
    }

    public int getErrorStatus() {
        return errorStatus;
    }

    public int getAutoRecoverError() {
        return autoRecoverError;
    }

    public int getBatteryLevel() {
        return batteryLevel;
    }

    public int getRemovalWaiting() {
        return removalWaiting;
    }

    public int getUnrecoverError() {
        return unrecoverError;
    }
}
