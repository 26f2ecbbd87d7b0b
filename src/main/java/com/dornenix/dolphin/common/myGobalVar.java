package com.dornenix.dolphin.common;

/**
 * Both fields are null until assigned and keep their value for the life of the process.
 */
public class myGobalVar{
    //my global variables
    public static String CE_id_var;
    public static String Card_no_var;
}
