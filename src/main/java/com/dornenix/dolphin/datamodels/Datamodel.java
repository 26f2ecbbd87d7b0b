/*
 * Holds one backend record or request as a flat bean. Every field is a String except data2, a list
 * of the same type, offer_card, a list of CardDatamodal, and the boolean selected. Gson fills the
 * fields by reflection when a reply is parsed, and app code reads them through the getters.
 * Request bodies are built by calling setters, or the cart-line constructor, on new instances and
 * then serialising them. Gson reads and writes fields directly and never calls these methods, so
 * the accessors matter only to app code: a field with no getter leaves the object only through
 * serialisation.
 */
package com.dornenix.dolphin.datamodels;

import java.util.ArrayList;

/**
 * One row, or one request body, for every backend endpoint. Gson maps each JSON key to the field
 * of the same name, both when reading replies and when the app serialises request lists, so the
 * field names are the JSON keys. A field that was never set is left out of the request JSON.
 * selected is the tick of a module row in ModuleActivity; it goes back to the server with the
 * privilege list.
 */
public class Datamodel {
    /**
     * Gson matches each field name to its JSON key exactly and case-sensitively. Renaming a field
     * here, even to correct a spelling such as availabel_card or refound, or the casing of
     * cardType, makes the server's key stop mapping. Gson ignores unknown keys by default, so the
     * field then silently stays null instead of raising an error.
     */
    private String acc_no;
    private String action;
    /**
     * availabel_card and available are two separate keys. One is not filled from the other, and a
     * reply that carries only one leaves the other null.
     */
    private String availabel_card;
    private String available;
    private String balance;
    private String balance_in_card;
    private String bank_name;
    private String cancelled;
    private String card_no;
    /**
     * card_no2 is its own key, apart from card_no. Setting one never fills the other, so a request
     * that needs both must set both.
     */
    private String card_no2;
    private String card_option;
    private String card_type_name;
    private String cardType;
    /**
     * Amounts such as cash, balance and the totals are kept as strings exactly as received. Any
     * arithmetic needs an explicit parse, and a key missing from the reply reaches that parse as
     * null.
     */
    private String cash;
    private String cat_id;
    private String cat_image;
    private String cat_name;
    private String ce_id;
    private String ce_id2;
    /**
     * The key starts with a lowercase c and then capitals, so the getter is named getcFromNo,
     * following the field. cToNo below has the same form.
     */
    private String cFromNo;
    private String cgst;
    private String collection;
    private String comment;
    private String contact_no;
    private String coupon_barcode;
    private String coupon_id;
    private String couponcard_no;
    private String crAmt;
    private String createdate;
    private String ct_id;
    private String cToNo;
    private String customer_dob;
    private String customer_ma;
    private String customer_mob;
    private String customer_name;
    /**
     * Gson parses the nested rows recursively, each as a full Datamodel. The field is null, not an
     * empty list, when the reply has no data2 key, so callers must check it before iterating.
     */
    private ArrayList<Datamodel> data2;
    private String date;
    private String date_end;
    /**
     * date_start and date_end are separate keys from from_date and to_date. They cannot stand in
     * for each other in a request.
     */
    private String date_start;
    private String dis_amt;
    private String discount_amt_cal;
    private String done;
    private String drAmt;
    private String email_id;
    private String fast_sale_qty_per;
    private String firm_name;
    private String food_lic_no;
    private String from_date;
    private String gst_no;
    private String gumasta_img;
    private String gumasta_no;
    private String gumasta_validity;
    private String holder_name;
    private String ic_id;
    private String id;
    private String ifsc;
    private String image;
    private String is_issued;
    private String is_veg;
    private String issueCard;
    private String item_name;
    private String kitchen_id;
    private String kitchen_status;
    private String kot;
    private String lic_img;
    private String lic_validity;
    private String m_desc;
    private String m_id;
    private String m_img;
    private String m_name;
    private String membertypeid;
    private String mg_id;
    private String mg_name;
    private String min_amt;
    private String mo_id;
    private String mobile;
    private String mode;
    private String mode_id;
    private String mode_name;
    private String mrp;
    private String name;
    /**
     * net_amount and net_amt are different keys, as are total, total_amount and total_amt further
     * down. Reading the one the endpoint did not send gives null.
     */
    private String net_amount;
    private String net_amt;
    private String non_moving_qty_per;
    private String o_id;
    private String offer_amt;
    /**
     * Elements are parsed as CardDatamodal, so each offer row carries its own card name and offer
     * amount, not a nested Datamodel.
     */
    private ArrayList<CardDatamodal> offer_card;
    private String offer_price;
    private String offer_time;
    private String offline_order;
    private String old_amt;
    private String online;
    private String online_order;
    private String online_vendor_name;
    private String opening_amt;
    private String opening_date;
    private String order_date;
    private String order_no;
    private String order_through;
    private String orders;
    private String paid_status;
    private String particular;
    /**
     * pay_mode is distinct from mode and mode_id. Only pay_mode is set when a request needs a
     * payment mode, and getMode reads the separate mode key.
     */
    private String pay_mode;
    private String pending;
    private String price;
    private String privilege;
    private String qty;
    private String rate;
    private String reason;
    private String receipt_no;
    private String recharge_amt;
    private String refound;
    private String remarks;
    private String replacement_amt;
    private String resi_address;
    private String security_amt;
    /**
     * This is a primitive, so it is never null. It starts false and stays false when a reply lacks
     * the key. Unlike the String fields, Gson writes a primitive even when it was never set, so
     * every serialised Datamodel includes selected.
     */
    private boolean selected;
    private String send_sms;
    private String service;
    private String service_msg;
    private String set_offer;
    private String sgst;
    private String share_percent;
    private String slow_sale_qty_per;
    private String stall_id;
    private String stall_name;
    private String stall_no;
    private String status;
    private String stock;
    private String swipe;
    private String t_date;
    private String table_no;
    private String to_date;
    private String total;
    private String total_amount;
    private String total_amt;
    private String total_cr_amount;
    private String total_dr_amount;
    private String total_item;
    private String total_sale_amount;
    private String total_sale_qty;
    private String u_id;
    private String upi;
    private String user_id;
    private String username;
    private String vendor_id;
    private String vendor_img;
    private String vendor_name;
    private String voucherDate;
    private String voucherNo;

    /**
     * Declaring the cart-line constructor removes the implicit no-arg constructor, so this one
     * must stay. Code that builds request objects with no arguments depends on it, and Gson uses a
     * no-arg constructor when the class has one.
     */
    public Datamodel() {
    }

    /**
     * One cart line of a vendor order (VendorMenuItemActivity): the menu item id and name, the
     * quantity, the line total and the stall.
     */
    public Datamodel(String m_id, String m_name, String qty, String total_amount, String stall_id) {
        // Only these five fields and selected get values; all others stay null. For example, new
        // Datamodel("7", "Tea", "2", "40", "3") serialises to just m_id "7", m_name "Tea", qty
        // "2", total_amount "40", stall_id "3" and selected false. Nothing here computes
        // total_amount; it is stored exactly as the caller passes it.
        this.m_id = m_id;
        this.m_name = m_name;
        this.qty = qty;
        this.total_amount = total_amount;
        this.stall_id = stall_id;
    }

    /**
     * Each getter returns the stored reference as is. That is null when the reply lacked the key
     * or no setter was called, and an empty string only when the server sent one.
     */
    public String getAcc_no() {
        return acc_no;
    }

    public void setAcc_no(String acc_no) {
        this.acc_no = acc_no;
    }

    /**
     * action has no getter, so a value set here is read only by Gson when the object is serialised
     * into a request.
     */
    public void setAction(String action) {
        this.action = action;
    }

    public String getAvailabel_card() {
        return availabel_card;
    }

    public String getAvailable() {
        return available;
    }

    public String getBalance() {
        return balance;
    }

    /**
     * Setters store their argument without checks. Passing null has the same effect as never
     * calling the setter, so the key is left out of the request.
     */
    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getBalance_in_card() {
        return balance_in_card;
    }

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public String getCancelled() {
        return cancelled;
    }

    public void setCancelled(String cancelled) {
        this.cancelled = cancelled;
    }

    public String getCard_no() {
        return card_no;
    }

    public void setCard_no(String card_no) {
        this.card_no = card_no;
    }

    public String getCard_no2() {
        return card_no2;
    }

    public void setCard_no2(String card_no2) {
        this.card_no2 = card_no2;
    }

    public String getCard_option() {
        return card_option;
    }

    public String getCard_type_name() {
        return card_type_name;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getCash() {
        return cash;
    }

    public String getCat_id() {
        return cat_id;
    }

    public String getCat_image() {
        return cat_image;
    }

    public String getCat_name() {
        return cat_name;
    }

    public String getCe_id() {
        return ce_id;
    }

    public void setCe_id(String ce_id) {
        this.ce_id = ce_id;
    }

    /**
     * ce_id2 has a setter but no getter. It only travels to the server and is never read back by
     * app code.
     */
    public void setCe_id2(String ce_id2) {
        this.ce_id2 = ce_id2;
    }

    /**
     * The getter name keeps the field's lowercase c. Renaming the field to fit getter conventions
     * would change its JSON key.
     */
    public String getcFromNo() {
        return cFromNo;
    }

    public String getCgst() {
        return cgst;
    }

    public void setCgst(String cgst) {
        this.cgst = cgst;
    }

    public String getCollection() {
        return collection;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getContact_no() {
        return contact_no;
    }

    public void setContact_no(String contact_no) {
        this.contact_no = contact_no;
    }

    public String getCoupon_barcode() {
        return coupon_barcode;
    }

    public String getCoupon_id() {
        return coupon_id;
    }

    public void setCoupon_id(String coupon_id) {
        this.coupon_id = coupon_id;
    }

    public String getCouponcard_no() {
        return couponcard_no;
    }

    public String getCrAmt() {
        return crAmt;
    }

    public String getCreatedate() {
        return createdate;
    }

    public String getCt_id() {
        return ct_id;
    }

    public void setCt_id(String ct_id) {
        this.ct_id = ct_id;
    }

    public String getcToNo() {
        return cToNo;
    }

    /**
     * customer_dob and customer_ma can only be set. Nothing in the app reads them back, so they
     * exist for request bodies.
     */
    public void setCustomer_dob(String customer_dob) {
        this.customer_dob = customer_dob;
    }

    public void setCustomer_ma(String customer_ma) {
        this.customer_ma = customer_ma;
    }

    public String getCustomer_mob() {
        return customer_mob;
    }

    public void setCustomer_mob(String customer_mob) {
        this.customer_mob = customer_mob;
    }

    public String getCustomer_name() {
        return customer_name;
    }

    public void setCustomer_name(String customer_name) {
        this.customer_name = customer_name;
    }

    /**
     * Returns the list held by this object, not a copy. Changing it changes what this Datamodel
     * holds, and anything that serialises the object afterwards sends the changed list.
     */
    public ArrayList<Datamodel> getData2() {
        return data2;
    }

    public String getDate() {
        return date;
    }

    /**
     * This and setDate_start fill the date_end and date_start keys only. Endpoints that expect
     * from_date and to_date need setFrom_date and setTo_date instead.
     */
    public void setDate_end(String date_end) {
        this.date_end = date_end;
    }

    public void setDate_start(String date_start) {
        this.date_start = date_start;
    }

    public String getDis_amt() {
        return dis_amt;
    }

    public String getDiscount_amt_cal() {
        return discount_amt_cal;
    }

    public String getDone() {
        return done;
    }

    public String getDrAmt() {
        return drAmt;
    }

    public String getEmail_id() {
        return email_id;
    }

    public void setEmail_id(String email_id) {
        this.email_id = email_id;
    }

    public String getFast_sale_qty_per() {
        return fast_sale_qty_per;
    }

    public String getFirm_name() {
        return firm_name;
    }

    public void setFirm_name(String firm_name) {
        this.firm_name = firm_name;
    }

    public String getFood_lic_no() {
        return food_lic_no;
    }

    public void setFood_lic_no(String food_lic_no) {
        this.food_lic_no = food_lic_no;
    }

    public String getFrom_date() {
        return from_date;
    }

    public void setFrom_date(String from_date) {
        this.from_date = from_date;
    }

    public String getGst_no() {
        return gst_no;
    }

    public void setGst_no(String gst_no) {
        this.gst_no = gst_no;
    }

    public String getGumasta_img() {
        return gumasta_img;
    }

    public String getGumasta_no() {
        return gumasta_no;
    }

    public void setGumasta_no(String gumasta_no) {
        this.gumasta_no = gumasta_no;
    }

    public String getGumasta_validity() {
        return gumasta_validity;
    }

    public void setGumasta_validity(String gumasta_validity) {
        this.gumasta_validity = gumasta_validity;
    }

    public String getHolder_name() {
        return holder_name;
    }

    public void setHolder_name(String holder_name) {
        this.holder_name = holder_name;
    }

    public String getIc_id() {
        return ic_id;
    }

    public void setIc_id(String ic_id) {
        this.ic_id = ic_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIfsc() {
        return ifsc;
    }

    public void setIfsc(String ifsc) {
        this.ifsc = ifsc;
    }

    public String getImage() {
        return image;
    }

    public String getIs_issued() {
        return is_issued;
    }

    public String getIs_veg() {
        return is_veg;
    }

    public void setIs_veg(String is_veg) {
        this.is_veg = is_veg;
    }

    public String getIssueCard() {
        return issueCard;
    }

    public String getItem_name() {
        return item_name;
    }

    public String getKitchen_id() {
        return kitchen_id;
    }

    public String getKitchen_status() {
        return kitchen_status;
    }

    public void setKitchen_status(String kitchen_status) {
        this.kitchen_status = kitchen_status;
    }

    public String getKot() {
        return kot;
    }

    public void setKot(String kot) {
        this.kot = kot;
    }

    public String getLic_img() {
        return lic_img;
    }

    public String getLic_validity() {
        return lic_validity;
    }

    public void setLic_validity(String lic_validity) {
        this.lic_validity = lic_validity;
    }

    public String getM_desc() {
        return m_desc;
    }

    public void setM_desc(String m_desc) {
        this.m_desc = m_desc;
    }

    public String getM_id() {
        return m_id;
    }

    public void setM_id(String m_id) {
        this.m_id = m_id;
    }

    public String getM_img() {
        return m_img;
    }

    public String getM_name() {
        return m_name;
    }

    public void setM_name(String m_name) {
        this.m_name = m_name;
    }

    public String getMembertypeid() {
        return membertypeid;
    }

    public String getMg_id() {
        return mg_id;
    }

    public void setMg_id(String mg_id) {
        this.mg_id = mg_id;
    }

    public String getMg_name() {
        return mg_name;
    }

    public void setMg_name(String mg_name) {
        this.mg_name = mg_name;
    }

    public String getMin_amt() {
        return min_amt;
    }

    public String getMo_id() {
        return mo_id;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMode() {
        return mode;
    }

    /**
     * mode_id and mode_name are write-only here, like pay_mode. They go out in requests, and
     * replies that carry them are not read through this class.
     */
    public void setMode_id(String mode_id) {
        this.mode_id = mode_id;
    }

    public void setMode_name(String mode_name) {
        this.mode_name = mode_name;
    }

    public String getMrp() {
        return mrp;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNet_amount() {
        return net_amount;
    }

    public String getNet_amt() {
        return net_amt;
    }

    public void setNet_amt(String net_amt) {
        this.net_amt = net_amt;
    }

    public String getNon_moving_qty_per() {
        return non_moving_qty_per;
    }

    public String getO_id() {
        return o_id;
    }

    public String getOffer_amt() {
        return offer_amt;
    }

    public void setOffer_amt(String offer_amt) {
        this.offer_amt = offer_amt;
    }

    /**
     * Returns the live list, not a copy. Calling setOffer_amount on one of its CardDatamodal
     * elements edits this Datamodel's offer_card in place, and those edits are what a later
     * serialisation sends.
     */
    public ArrayList<CardDatamodal> getOffer_card() {
        return offer_card;
    }

    public String getOffer_price() {
        return offer_price;
    }

    public void setOffer_price(String offer_price) {
        this.offer_price = offer_price;
    }

    public String getOffer_time() {
        return offer_time;
    }

    public void setOffer_time(String offer_time) {
        this.offer_time = offer_time;
    }

    public String getOffline_order() {
        return offline_order;
    }

    public String getOld_amt() {
        return old_amt;
    }

    public String getOnline() {
        return online;
    }

    public String getOnline_order() {
        return online_order;
    }

    public String getOnline_vendor_name() {
        return online_vendor_name;
    }

    public String getOpening_amt() {
        return opening_amt;
    }

    public void setOpening_amt(String opening_amt) {
        this.opening_amt = opening_amt;
    }

    public String getOpening_date() {
        return opening_date;
    }

    public String getOrder_date() {
        return order_date;
    }

    public String getOrder_no() {
        return order_no;
    }

    public String getOrder_through() {
        return order_through;
    }

    public String getOrders() {
        return orders;
    }

    public String getPaid_status() {
        return paid_status;
    }

    public String getParticular() {
        return particular;
    }

    /**
     * Sets only the pay_mode key. getMode reads a different key, mode, so a value set here is not
     * what getMode returns.
     */
    public void setPay_mode(String pay_mode) {
        this.pay_mode = pay_mode;
    }

    public String getPending() {
        return pending;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPrivilege() {
        return privilege;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getRate() {
        return rate;
    }

    /**
     * reason has no getter. It is filled only for requests and serialised as is.
     */
    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getReceipt_no() {
        return receipt_no;
    }

    public String getRecharge_amt() {
        return recharge_amt;
    }

    public String getRefound() {
        return refound;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getReplacement_amt() {
        return replacement_amt;
    }

    public String getResi_address() {
        return resi_address;
    }

    public void setResi_address(String resi_address) {
        this.resi_address = resi_address;
    }

    public String getSecurity_amt() {
        return security_amt;
    }

    /**
     * Reads the tick kept in the primitive field, so it returns false for rows the user never
     * touched and for rows parsed from a reply without the key.
     */
    public boolean isSelected() {
        return selected;
    }

    /**
     * Changes only this object. The list that holds the row must be serialised afterwards for the
     * tick to reach the server.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getSend_sms() {
        return send_sms;
    }

    public void setSend_sms(String send_sms) {
        this.send_sms = send_sms;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getService_msg() {
        return service_msg;
    }

    public String getSet_offer() {
        return set_offer;
    }

    public void setSet_offer(String set_offer) {
        this.set_offer = set_offer;
    }

    public String getSgst() {
        return sgst;
    }

    public void setSgst(String sgst) {
        this.sgst = sgst;
    }

    public String getShare_percent() {
        return share_percent;
    }

    public void setShare_percent(String share_percent) {
        this.share_percent = share_percent;
    }

    public String getSlow_sale_qty_per() {
        return slow_sale_qty_per;
    }

    public String getStall_id() {
        return stall_id;
    }

    /**
     * Sets the same stall_id key the cart-line constructor fills. Calling it on a cart line
     * replaces the stall given at construction.
     */
    public void setStall_id(String stall_id) {
        this.stall_id = stall_id;
    }

    public String getStall_name() {
        return stall_name;
    }

    public void setStall_name(String stall_name) {
        this.stall_name = stall_name;
    }

    public String getStall_no() {
        return stall_no;
    }

    public void setStall_no(String stall_no) {
        this.stall_no = stall_no;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getSwipe() {
        return swipe;
    }

    public String getT_date() {
        return t_date;
    }

    public String getTable_no() {
        return table_no;
    }

    public String getTo_date() {
        return to_date;
    }

    public void setTo_date(String to_date) {
        this.to_date = to_date;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    /**
     * Overwrites the value given to the cart-line constructor or parsed from the reply. No other
     * field, such as total or total_amt, is updated with it.
     */
    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    public String getTotal_amt() {
        return total_amt;
    }

    public String getTotal_cr_amount() {
        return total_cr_amount;
    }

    public String getTotal_dr_amount() {
        return total_dr_amount;
    }

    public String getTotal_item() {
        return total_item;
    }

    public void setTotal_item(String total_item) {
        this.total_item = total_item;
    }

    public String getTotal_sale_amount() {
        return total_sale_amount;
    }

    public String getTotal_sale_qty() {
        return total_sale_qty;
    }

    public String getU_id() {
        return u_id;
    }

    public String getUpi() {
        return upi;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUsername() {
        return username;
    }

    public String getVendor_id() {
        return vendor_id;
    }

    public void setVendor_id(String vendor_id) {
        this.vendor_id = vendor_id;
    }

    public String getVendor_img() {
        return vendor_img;
    }

    public String getVendor_name() {
        return vendor_name;
    }

    public void setVendor_name(String vendor_name) {
        this.vendor_name = vendor_name;
    }

    public String getVoucherDate() {
        return voucherDate;
    }

    /**
     * voucherNo and voucherDate use camel case, unlike most keys. Their JSON keys must match that
     * casing exactly for Gson to fill them.
     */
    public String getVoucherNo() {
        return voucherNo;
    }
}
