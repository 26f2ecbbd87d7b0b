/*
 * Holds one JSON response body as Gson maps it: each key named in @SerializedName fills the
 * matching field, and the getters and setters read and replace those fields directly. Status and
 * limit values such as success, msg, force_logout, the recharge bounds, totals and balance stay as
 * strings, so callers parse any numbers themselves. The lists carry Datamodel rows under several
 * keys, plus CardDatamodal rows under data_card_typed. A key absent from the JSON leaves its field
 * null.
 */
package com.dornenix.dolphin.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Data_Model_Array {

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes to it show up here;
     * the same holds for every list getter in this class.
     */
    public ArrayList<Datamodel> getTotal() {
        return total;
    }

    public void setTotal(ArrayList<Datamodel> total) {
        this.total = total;
    }

    public ArrayList<Datamodel> getCollection_date() {
        return collection_date;
    }

    public void setCollection_date(ArrayList<Datamodel> collection_date) {
        this.collection_date = collection_date;
    }


    public ArrayList<Datamodel> getData_list() {
        return data_list;
    }

    public void setData_list(ArrayList<Datamodel> data_list) {
        this.data_list = data_list;
    }

    @Expose
    @SerializedName("total")
    private ArrayList<Datamodel> total=null;
    @Expose
    @SerializedName("collection_date")
    private ArrayList<Datamodel> collection_date=null;
    @Expose
    @SerializedName("data_list")
    private ArrayList<Datamodel> data_list=null;

    /**
     * Kept as the raw string from the response; this class does not turn it into a boolean, so the
     * caller decides which values count as set.
     */
    @Expose
    @SerializedName("force_logout")
    private String force_logout;
    /**
     * Recharge bounds arrive as text, so a caller comparing an amount against them must parse both
     * sides, for example "100" and "5000" into numbers, and must handle null when a key is
     * missing.
     */
    @Expose
    @SerializedName("min_recharge_amt")
    private String min_recharge_amt;
    @Expose
    @SerializedName("max_recharge_amt")
    private String max_recharge_amt;
    /**
     * Status of the call as text, read together with msg, which carries the response's message.
     */
    @Expose
    @SerializedName("success")
    private String success;
    @Expose
    @SerializedName("msg")
    private String msg;
    @Expose
    @SerializedName("data")
    private ArrayList<Datamodel> data;

    @Expose
    @SerializedName("data2")
    private ArrayList<Datamodel> data2;
    @Expose
    @SerializedName("total_cards")
    private ArrayList<Datamodel> total_cards;
    /**
     * The one list typed with CardDatamodal instead of Datamodel, so the JSON under
     * data_card_typed must match that class's fields.
     */
    @Expose
    @SerializedName("data_card_typed")
    private ArrayList<CardDatamodal> data_card_typed;
    @Expose
    @SerializedName("total_amt")
    private String total_amt;

    @Expose
    @SerializedName("total_qty")
    private String total_qty;
    @Expose
    @SerializedName("balance")
    private String balance;

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    @Expose
    @SerializedName("order_no")
    private String order_no;

    public String getForce_logout() {
        return force_logout;
    }

    public void setForce_logout(String force_logout) {
        this.force_logout = force_logout;
    }

    public String getMin_recharge_amt() {
        return min_recharge_amt;
    }

    public void setMin_recharge_amt(String min_recharge_amt) {
        this.min_recharge_amt = min_recharge_amt;
    }

    public String getMax_recharge_amt() {
        return max_recharge_amt;
    }

    public void setMax_recharge_amt(String max_recharge_amt) {
        this.max_recharge_amt = max_recharge_amt;
    }

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public ArrayList<Datamodel> getData() {
        return data;
    }

    public void setData(ArrayList<Datamodel> data) {
        this.data = data;
    }
    public ArrayList<Datamodel> getData2() {
        return data2;
    }

    public void setData2(ArrayList<Datamodel> data2) {
        this.data2 = data2;
    }
    public ArrayList<Datamodel> getTotal_cards() {
        return total_cards;
    }

    public void setTotal_cards(ArrayList<Datamodel> total_cards) {
        this.total_cards = total_cards;
    }
    public ArrayList<CardDatamodal> getData_card_typed() {
        return data_card_typed;
    }

    public void setData_card_typed(ArrayList<CardDatamodal> data_card_typed) {
        this.data_card_typed = data_card_typed;
    }
    public String getTotal_amt() {
        return total_amt;
    }

    public void setTotal_amt(String total_amt) {
        this.total_amt = total_amt;
    }
    public String getTotal_qty() {
        return total_qty;
    }

    public void setTotal_qty(String total_qty) {
        this.total_qty = total_qty;
    }
    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

}
