/*
 * Keeps further cross-screen state as public static fields: printer settings, the chosen payment,
 * card-type data, monthly and weekly lists, and selected dates. dbPrintModal, pay_id, pay_mod,
 * card_type, the three CardDatamodal lists and createCustomer stay null until some code assigns
 * them. The two Datamodel lists and the remaining strings start empty.
 */
package com.dornenix.dolphin.common;

import com.dornenix.dolphin.datamodels.CardDatamodal;
import com.dornenix.dolphin.datamodels.Datamodel;
import com.dornenix.dolphin.db.printer.DBPrintModal;

import java.util.ArrayList;

public class GlobalData {

     public static DBPrintModal dbPrintModal;
     public static String pay_id,pay_mod;
     public static CardDatamodal card_type;
     public static ArrayList<CardDatamodal> edited_card_type_offers;
     public static ArrayList<CardDatamodal> card_type_two ;
     public static ArrayList<CardDatamodal> card_type_offers ;
     public static ArrayList<Datamodel> monthly_fsn_data = new ArrayList<>();
     public static ArrayList<Datamodel> weekly_fsn_data = new ArrayList<>();
     public static String FSN_TYPE = "";
     public static String FSN_TYPE_cg = "";
     public static String selecteddate="";
     public static String selectedmonth="";
     public static String startfrom="";
     public static Datamodel createCustomer;

}
