package com.dornenix.dolphin.db.printer;

/**
 * One row of the Printer_setting table in DataCreateModals. print_name holds the Epson printer
 * series and port the language constant, both as integer text; ip is the printer's address.
 */
public class DBPrintModal {

    private int id;
    private String print_name;
    private String ip;
    private String port;
    private String name;

    public DBPrintModal() {
    }

    public DBPrintModal(int id, String print_name, String ip, String port, String name) {
        this.id = id;
        this.print_name = print_name;
        this.ip = ip;
        this.port = port;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPrint_name() {
        return print_name;
    }

    public void setPrint_name(String print_name) {
        this.print_name = print_name;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
