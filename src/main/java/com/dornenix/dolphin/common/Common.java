/*
 * Holds app-wide settings and shared state as public static fields. These include server image
 * paths, a key, and values about the current stall, scanned card, customer and report that screens
 * set and read in turn. Nothing here controls the order of those writes and reads.
 */
package com.dornenix.dolphin.common;

import com.dornenix.dolphin.datamodels.Datamodel;

import java.util.ArrayList;

public class Common {

    public static String BASE_URL = "https://app-backend.example/";
    /**
     * The image paths are built from BASE_URL once, when the class first loads, so assigning
     * BASE_URL later does not change them.
     */
    public static String STALL_IMAGE = BASE_URL + "/uploads/stalls/";
    public static String VENDORS_IMAGE = BASE_URL + "uploads/vendors/";
    public static String CATEGORY_IMAGE = BASE_URL + "uploads/category/";
    public static String MENU_IMAGE = BASE_URL + "uploads/menu/";
    public static String TAG = "";
    public static String FILTER = "";
    public static boolean reload = false;
    public static String API_KEY = "YOUR_API_KEY";
    public static String STALL_ID = "0";
    public static boolean SCANNED = false;
    public static String SCANNED_FROM = "";
    public static String CARD_NO = "";
    public static String CE_ID = "";
    public static String CT_ID = "";
    public static String SALES_FROM = "";
    /**
     * These lists start empty and are shared by every reader, so a screen that clears or refills
     * one changes it for all the others.
     */
    public static ArrayList<Datamodel> issueCardDetail = new ArrayList<>();
    public static ArrayList<Datamodel> ledgerList = new ArrayList<>();
    public static ArrayList<Datamodel> modList = new ArrayList<>();
    public static ArrayList<Datamodel> fsn_data = new ArrayList<>();
    public static String ic_id = "";
    public static String customer_name = "";
    public static String customer_mobile = "";
    public static String card_no = "";
    public static String card_type_name = "";
    public static String mg_id = "";
    public static String CUSTOMER_NAME = "";
    public static String CUSTOMER_MOBILE = "";
    public static String CUSTOMER_CARD_NO = "";
    public static String CUSTOMER_BALANCE = "";
    public static String CARD_IC_ID = "";
    public static String Report_Type = "";

    public static final String PUSH_NOTIFICATION = "pushNotification";
}
