/*
 * Describes the HTTP requests an Android client sends to the server's mobile_app_api scripts, for
 * logins, vendors, stalls, menus, orders, cards, users, reports and one-time passwords, each
 * shaped through Retrofit annotations. Every method returns an unsent Call whose response body the
 * Retrofit instance's converter turns into a Data_Model_Array. Several methods target the same
 * script and differ only in which tag value and other parameters they send, so the tag string a
 * caller passes decides which request the server sees. Most values travel as URL query parameters,
 * and Retrofit drops any query whose argument is null.
 */
package com.dornenix.dolphin.apis;

import com.dornenix.dolphin.datamodels.Data_Model_Array;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Retrofit implements this interface at run time through a dynamic proxy, so methods need only
 * annotations and no bodies. Each relative path is resolved against the Retrofit base URL, which
 * must end in a slash. A returned Call can be executed or enqueued only once and must be cloned
 * before a retry.
 */
public interface Api_Interface {

    /**
     * Form-encoded POST: api_key stays in the URL query, while username and password are written
     * as form fields in the request body. Retrofit rejects a FormUrlEncoded method with no Field
     * parameter when the method is first parsed, so the Field parameters must stay.
     */
    @FormUrlEncoded
    @POST("mobile_app_api/login_master.php")
    Call<Data_Model_Array> getLogin(
            @Query("api_key") String api_key,
            @Field("username") String username,
            @Field("password") String password
    );

    /**
     * Shares vendor_get_data.php with vendor_delete_data; the two differ in sending user_id here
     * versus vendor_id and status there, plus whatever tag value each caller supplies.
     */
    @GET("mobile_app_api/vendor_get_data.php")
    Call<Data_Model_Array> vendor_get_data(
            @Query("api_key") String api_key,
            @Query("tag") String tag,
            @Query("user_id") String user_id
    );

    /**
     * Menu lookup by mg_id; the same menu_master.php path also serves the add, update and status
     * methods further down, separated by their parameters and tag value.
     */
    @GET("mobile_app_api/menu_master.php")
    Call<Data_Model_Array> getMenu(
            @Query("api_key") String api_key,
            @Query("tag") String tag,
            @Query("mg_id") String mg_id
    );

    /**
     * Sends only the api_key, so the request carries no tag, vendor or stall filter.
     */
    @GET("mobile_app_api/get_category.php")
    Call<Data_Model_Array> get_category(
            @Query("api_key") String api_key
    );

    /**
     * Overloaded: this four-argument form goes to category_master.php, while the three-argument
     * getVendorsCategory below goes to vendor_get_category.php. Java picks the target purely by
     * argument count, so adding or dropping an argument silently switches the endpoint.
     */
    @GET("mobile_app_api/category_master.php")
    Call<Data_Model_Array> getVendorsCategory(
            @Query("api_key") String api_key,
            @Query("tag") String tag,
            @Query("vendor_id") String vendor_id,
            @Query("stall_id") String stall_id
    );

    /**
     * Multipart POST to the same category_master.php as the GETs around it. Only the image travels
     * in the body; cat_name, ids and filename stay in the URL query. The Part annotation has no
     * name because a MultipartBody.Part already carries its own Content-Disposition header, which
     * the caller must build, for example with MultipartBody.Part.createFormData.
     */
    @Multipart
    @POST("mobile_app_api/category_master.php")
    Call<Data_Model_Array> setVendorsCategory(
            @Query("api_key") String api_key,
            @Part MultipartBody.Part image,
            @Query("tag") String tag,
            @Query("cat_name") String cat_name,
            @Query("vendor_id") String vendor_id,
            @Query("stall_id") String stall_id,
            @Query("filename") String filename

    );

    /**
     * Changes a category's status through a plain GET whose cat_id and status are sent as query
     * values.
     */
    @GET("mobile_app_api/category_master.php")
    Call<Data_Model_Array> setCategoryStatus(
            @Query("api_key") String api_key,
            @Query("tag") String tag,
            @Query("cat_id") String cat_id,
            @Query("status") String status
    );

    /**
     * The single data query string is URL-encoded by Retrofit, so reserved characters in it are
     * escaped rather than splitting the query.
     */
    @GET("mobile_app_api/vendor_get_order.php")
    Call<Data_Model_Array> vendor_get_orders(
            @Query("api_key") String api_key,
            @Query("tag") String tag,
            @Query("data") String data
    );

    /**
     * Shares stalls.php with stall_status and updateService; this one sends user_id and no
     * stall_id.
     */
    @GET("mobile_app_api/stalls.php")
    Call<Data_Model_Array> get_stalls(
            @Query("api_key") String api_key,
            @Query("tag") String tag,
            @Query("user_id") String user_id
    );

    /**
     * Sends no tag, only the api_key and one data string.
     */
    @GET("mobile_app_api/vendor_get_sales_details.php")
    Call<Data_Model_Array> vendor_get_sales_details(
            @Query("api_key") String api_key,
            @Query("data") String data
    );

    /**
     * Requires both vendor_id and stall_id; passing null for either leaves that query out of the
     * URL entirely rather than sending an empty value.
     */
    @GET("mobile_app_api/vendor_get_prepared_order.php")
    Call<Data_Model_Array> getVendorsPreparedOrder(
            @Query("api_key") String api_key,
            @Query("tag") String tag,
            @Query("vendor_id") String vendor_id,
            @Query("stall_id") String stall_id
    );

    /**
     * Three-argument overload of getVendorsCategory aimed at vendor_get_category.php; see the
     * four-argument form for how the two are told apart.
     */
    @GET("mobile_app_api/vendor_get_category.php")
    Call<Data_Model_Array> getVendorsCategory(
            @Query("api_key") String api_key,
            @Query("vendor_id") String vendor_id,
            @Query("stall_id") String stall_id
    );

    /**
     * Hits the same script as vendor_get_data with vendor_id and status instead of user_id; the
     * query order follows the parameter order shown.
     */
    @GET("mobile_app_api/vendor_get_data.php")
    Call<Data_Model_Array> vendor_delete_data(
            @Query("api_key") String api_key,
            @Query("vendor_id") String vendor_id,
            @Query("status") String status,
            @Query("tag") String tag
    );

    /**
     * GET form of vendor registration carrying only the data string; vendor_registration1 below
     * sends the same data plus an image part as multipart.
     */
    @GET("mobile_app_api/vendor_registration.php")
    Call<Data_Model_Array> vendor_registration(
            @Query("api_key") String api_key,
            @Query("data") String data
    );

    /**
     * Plain GET registration for stalls with no images; the numbered stall_registration methods
     * POST the same data with one to three image parts.
     */
    @GET("mobile_app_api/stall_master.php")
    Call<Data_Model_Array> stall_registration(
            @Query("api_key") String api_key,
            @Query("data") String data
    );

    /**
     * Multipart POST with one image part; data stays in the URL query.
     */
    @Multipart
    @POST("mobile_app_api/stall_master.php")
    Call<Data_Model_Array> stall_registration1(
            @Query("api_key") String api_key,
            @Query("data") String data,
            @Part MultipartBody.Part image1
    );

    /**
     * Two image parts, written to the body in parameter order.
     */
    @Multipart
    @POST("mobile_app_api/stall_master.php")
    Call<Data_Model_Array> stall_registration2(
            @Query("api_key") String api_key,
            @Query("data") String data,
            @Part MultipartBody.Part image1,
            @Part MultipartBody.Part image2
    );

    /**
     * Three image parts, the most any stall_registration variant sends.
     */
    @Multipart
    @POST("mobile_app_api/stall_master.php")
    Call<Data_Model_Array> stall_registration3(
            @Query("api_key") String api_key,
            @Query("data") String data,
            @Part MultipartBody.Part image1,
            @Part MultipartBody.Part image2,
            @Part MultipartBody.Part image3
    );


    /**
     * Same path, annotations and parameter types as stall_registration2, so it produces the same
     * request shape; only the arguments a caller passes tell them apart.
     */
    @Multipart
    @POST("mobile_app_api/stall_master.php")
    Call<Data_Model_Array> stall_registration4(
            @Query("api_key") String api_key,
            @Query("data") String data,
            @Part MultipartBody.Part image1,
            @Part MultipartBody.Part image2
    );

    /**
     * Again identical in shape to stall_registration2: data in the query plus two image parts.
     */
    @Multipart
    @POST("mobile_app_api/stall_master.php")
    Call<Data_Model_Array> stall_registration5(
            @Query("api_key") String api_key,
            @Query("data") String data,
            @Part MultipartBody.Part image1,
            @Part MultipartBody.Part image2
    );

    /**
     * Identical in shape to stall_registration1: data in the query plus one image part.
     */
    @Multipart
    @POST("mobile_app_api/stall_master.php")
    Call<Data_Model_Array> stall_registration6(
            @Query("api_key") String api_key,
            @Query("data") String data,
            @Part MultipartBody.Part image1
    );

    /**
     * Same single-image request shape as stall_registration1 and stall_registration6.
     */
    @Multipart
    @POST("mobile_app_api/stall_master.php")
    Call<Data_Model_Array> stall_registration7(
            @Query("api_key") String api_key,
            @Query("data") String data,
            @Part MultipartBody.Part image1
    );

    /**
     * Multipart counterpart of vendor_registration, adding one image part to the body.
     */
    @Multipart
    @POST("mobile_app_api/vendor_registration.php")
    Call<Data_Model_Array> vendor_registration1(
            @Query("api_key") String api_key,
            @Query("data") String data,
            @Part MultipartBody.Part image1
    );

    /**
     * Menu listing filtered by vendor, stall and card_type; a null card_type drops that filter
     * from the URL.
     */
    @GET("mobile_app_api/vendor_menu.php")
    Call<Data_Model_Array> vendor_menu(
            @Query("api_key") String api_key,
            @Query("tag") String tag,
            @Query("vendor_id") String vendor_id,
            @Query("stall_id") String stall_id,
            @Query("card_type") String card_type
    );

    /**
     * Shares vendor_menu.php with vendor_menu; here m_id and stock are sent instead of the vendor
     * and stall filters.
     */
    @GET("mobile_app_api/vendor_menu.php")
    Call<Data_Model_Array> updateStock(
            @Query("api_key") String api_key,
            @Query("tag") String tag,
            @Query("m_id") String m_id,
            @Query("stock") String stock
    );

    /**
     * Besides the ids, sends the phone number and the device's firebase_token as query values on
     * every dashboard request.
     */
    @GET("mobile_app_api/vendor_dashboard.php")
    Call<Data_Model_Array> get_dashboard_statistics(
            @Query("api_key") String api_key,
            @Query("u_id") String u_id,
            @Query("vendor_id") String vendor_id,
            @Query("stall_id") String stall_id,
            @Query("phone") String phone,
            @Query("firebase_token") String firebase_token
    );

    /**
     * Kitchen counterpart of the vendor dashboard call; like it, it sends firebase_token, but it
     * omits phone.
     */
    @GET("mobile_app_api/kitchen_dashboard.php")
    Call<Data_Model_Array> get_kitchen_dashboard(
            @Query("api_key") String api_key,
            @Query("u_id") String u_id,
            @Query("vendor_id") String vendor_id,
            @Query("stall_id") String stall_id,
            @Query("firebase_token") String firebase_token
    );

    /**
     * kitchen_id is sent alongside vendor and stall ids; a null kitchen_id drops it from the
     * query.
     */
    @GET("mobile_app_api/get_orders.php")
    Call<Data_Model_Array> get_orders(
            @Query("api_key") String api_key,
            @Query("vendor_id") String vendor_id,
            @Query("stall_id") String stall_id,
            @Query("tag") String tag,
            @Query("kitchen_id") String kitchen_id
    );

    /**
     * Takes only the api_key, with no vendor or stall filter.
     */
    @GET("mobile_app_api/get_pending_order.php")
    Call<Data_Model_Array> get_pending_order(
            @Query("api_key") String api_key
    );


    /**
     * cancelOrder and cancelItem share update_order.php but send different keys, o_id for a whole
     * order and mo_id for one item.
     */
    @GET("mobile_app_api/update_order.php")
    Call<Data_Model_Array> cancelOrder(
            @Query("api_key") String api_key,
            @Query("o_id") String o_id,
            @Query("tag") String tag
    );

    /**
     * Item-level form of cancelOrder: the mo_id key, not o_id, picks the line item.
     */
    @GET("mobile_app_api/update_order.php")
    Call<Data_Model_Array> cancelItem(
            @Query("api_key") String api_key,
            @Query("mo_id") String mo_id,
            @Query("tag") String tag
    );

    /**
     * Sends the order as two separate query strings, data_1 and data_2; both are URL-encoded, so
     * long payloads make long URLs.
     */
    @GET("mobile_app_api/menu_orders_demo.php")
    Call<Data_Model_Array> setMenuOrder(
            @Query("api_key") String api_key,
            @Query("tag") String tag,
            @Query("data_1") String data_1,
            @Query("data_2") String data_2
    );

    /**
     * Filters by vendor_id and stall_id with a caller-chosen tag.
     */
    @GET("mobile_app_api/get_cancelled_order.php")
    Call<Data_Model_Array> get_cancelled_order(
            @Query("api_key") String api_key,
            @Query("vendor_id") String vendor_id,
            @Query("stall_id") String stall_id,
            @Query("tag") String tag
    );

    /**
     * Shares add_user.php with add_opening, getKitchen and update_kitchen_status; each sends a
     * different parameter set.
     */
    @GET("mobile_app_api/add_user.php")
    Call<Data_Model_Array> add_user(
            @Query("api_key") String api_key,
            @Query("tag") String tag,
            @Query("name") String name,
            @Query("mobile") String mobile,
            @Query("vendor_id") String vendor_id,
            @Query("stall_id") String stall_id,
            @Query("u_id") String u_id
    );

    /**
     * Same stalls.php as get_stalls; sends stall_id and status to change a stall's state.
     */
    @GET("mobile_app_api/stalls.php")
    Call<Data_Model_Array> stall_status(
            @Query("api_key") String api_key,
            @Query("stall_id") String stall_id,
            @Query("status") String status,
            @Query("tag") String tag
    );


    /**
     * add_card_type.php serves three methods: this listing by user_id, the add form with amounts,
     * and the status update.
     */
    @GET("mobile_app_api/add_card_type.php")
    Call<Data_Model_Array> get_card_type(
            @Query("api_key") String api_key,
            @Query("tag") String tag,
            @Query("user_id") String user_id
    );

    /**
     * The action and ct_id queries let one signature serve more than one card-type operation; a
     * null ct_id is omitted from the URL.
     */
    @GET("mobile_app_api/add_card_type.php")
    Call<Data_Model_Array> add_card_type(
            @Query("api_key") String api_key,
            @Query("tag") String tag,
            @Query("card_type_name") String card_type_name,
            @Query("min_amt") String min_amt,
            @Query("replacement_amt") String replacement_amt,
            @Query("action") String action,
            @Query("ct_id") String ct_id
    );

    /**
     * Status change for one card type identified by ct_id.
     */
    @GET("mobile_app_api/add_card_type.php")
    Call<Data_Model_Array> add_card_type_update_status(
            @Query("api_key") String api_key,
            @Query("status") String status,
            @Query("ct_id") String ct_id,
            @Query("tag") String tag
    );

    /**
     * Goes to add_user.php, whereas addOpening below goes to admin_user.php with different keys;
     * the two are not interchangeable.
     */
    @GET("mobile_app_api/add_user.php")
    Call<Data_Model_Array> add_opening(
            @Query("api_key") String api_key,
            @Query("tag") String tag,
            @Query("amount") String amount,
            @Query("user_id") String user_id,
            @Query("add_by") String add_by
    );

    /**
     * The from query is passed through unchanged, so the caller decides what origin value the
     * server sees.
     */
    @GET("mobile_app_api/get_card_details.php")
    Call<Data_Model_Array> get_card_details(
            @Query("api_key") String api_key,
            @Query("card_no") String card_no,
            @Query("from") String from
    );

    /**
     * Receipt lookup keyed only by user_id.
     */
    @GET("mobile_app_api/get_receipt.php")
    Call<Data_Model_Array> getReceipt(
            @Query("api_key") String api_key,
            @Query("user_id") String user_id
    );

    /**
     * Same card_no and from pair as get_card_details, plus a tag, sent to a different script.
     */
    @GET("mobile_app_api/get_customer_details.php")
    Call<Data_Model_Array> get_customer_details(
            @Query("api_key") String api_key,
            @Query("tag") String tag,
            @Query("card_no") String card_no,
            @Query("from") String from
    );

    /**
     * Account list filtered by user_id and tag.
     */
    @GET("mobile_app_api/account_list.php")
    Call<Data_Model_Array> getAccountList(
            @Query("api_key") String api_key,
            @Query("tag") String tag,
            @Query("user_id") String user_id
    );

    /**
     * Paged form: identical to getAccountDateFilterTwo except for the page query.
     */
    @GET("mobile_app_api/account_payment_details.php")
    Call<Data_Model_Array> getAccountDateFilter(
            @Query("api_key") String api_key,
            @Query("tag") String tag,
            @Query("from_date") String from_date,
            @Query("to_date") String to_date,
            @Query("keyword") String keyword,
            @Query("page") String page
    );

    /**
     * Unpaged form of getAccountDateFilter; with no page value the URL simply lacks that key.
     */
    @GET("mobile_app_api/account_payment_details.php")
    Call<Data_Model_Array> getAccountDateFilterTwo(
            @Query("api_key") String api_key,
            @Query("tag") String tag,
            @Query("from_date") String from_date,
            @Query("to_date") String to_date,
            @Query("keyword") String keyword
    );

    /**
     * Keyword-only search on the same script, with no date range.
     */
    @GET("mobile_app_api/account_payment_details.php")
    Call<Data_Model_Array> getAccountSearchFilter(
            @Query("api_key") String api_key,
            @Query("tag") String tag,
            @Query("keyword") String keyword
    );

    /**
     * Card number lookup keyed by the card type id ct_id.
     */
    @GET("mobile_app_api/get_card_no.php")
    Call<Data_Model_Array> get_card_no(
            @Query("api_key") String api_key,
            @Query("ct_id") String ct_id
    );

    /**
     * Sends only tag and ic_id, with no api_key.
     */
    @GET("mobile_app_api/get_issued_card_customer.php")
    Call<Data_Model_Array> get_customer(
            @Query("tag") String tag,
            @Query("ic_id") String ic_id
    );

    /**
     * Sends report_type but no page; getWM_FSNDataPage adds page and getWM_FSN drops report_type.
     */
    @GET("mobile_app_api/fsn_report.php")
    Call<Data_Model_Array> getWM_FSNData(
            @Query("api_key") String api_key,
            @Query("user_id") String user_id,
            @Query("tag") String tag,
            @Query("stall_id") String stall_id,
            @Query("is_for") String is_for,
            @Query("report_type") String report_type,
            @Query("order_by") String order_by
    );

    /**
     * Paged variant of getWM_FSNData: same seven queries plus page.
     */
    @GET("mobile_app_api/fsn_report.php")
    Call<Data_Model_Array> getWM_FSNDataPage(
            @Query("api_key") String api_key,
            @Query("user_id") String user_id,
            @Query("tag") String tag,
            @Query("stall_id") String stall_id,
            @Query("is_for") String is_for,
            @Query("report_type") String report_type,
            @Query("order_by") String order_by,
            @Query("page") String page
    );

    /**
     * Like getWM_FSNData but without report_type, so that key never appears in the URL.
     */
    @GET("mobile_app_api/fsn_report.php")
    Call<Data_Model_Array> getWM_FSN(
            @Query("api_key") String api_key,
            @Query("user_id") String user_id,
            @Query("tag") String tag,
            @Query("stall_id") String stall_id,
            @Query("is_for") String is_for,
            @Query("order_by") String order_by
    );

    /**
     * Multipart add with an image part; addNewMenuItemNoImage sends the same query values as a
     * plain GET when there is no file.
     */
    @Multipart
    @POST("mobile_app_api/menu_master.php")
    Call<Data_Model_Array> addNewMenuItem(
            @Query("api_key") String api_key,
            @Part MultipartBody.Part image,
            @Query("tag") String tag,
            @Query("data") String data,
            @Query("card_type") String card_type
    );

    /**
     * Image-less form of addNewMenuItem; switching it to multipart would need at least one Part
     * parameter, which Retrofit requires on Multipart methods.
     */
    @GET("mobile_app_api/menu_master.php")
    Call<Data_Model_Array> addNewMenuItemNoImage(
            @Query("api_key") String api_key,
            @Query("tag") String tag,
            @Query("data") String data,
            @Query("card_type") String card_type
    );

    /**
     * Update with a new image, same request shape as addNewMenuItem; the tag value the caller
     * passes is what separates add from update.
     */
    @Multipart
    @POST("mobile_app_api/menu_master.php")
    Call<Data_Model_Array> updateMenuItem1(
            @Query("api_key") String api_key,
            @Part MultipartBody.Part image,
            @Query("tag") String tag,
            @Query("data") String data,
            @Query("card_type") String card_type
    );
    /**
     * Update without an image, sent as a GET to the same script.
     */
    @GET("mobile_app_api/menu_master.php")
    Call<Data_Model_Array> updateMenuItem2(
            @Query("api_key") String api_key,
            @Query("tag") String tag,
            @Query("data") String data,
            @Query("card_type") String card_type
    );

    /**
     * Menu item status change keyed by m_id.
     */
    @GET("mobile_app_api/menu_master.php")
    Call<Data_Model_Array> setMenuStatus(
            @Query("api_key") String api_key,
            @Query("tag") String tag,
            @Query("m_id") String m_id,
            @Query("status") String status
    );

    /**
     * Same pattern as setMenuStatus but on menu_group_master.php and keyed by mg_id.
     */
    @GET("mobile_app_api/menu_group_master.php")
    Call<Data_Model_Array> setMenuGroupStatus(
            @Query("api_key") String api_key,
            @Query("tag") String tag,
            @Query("mg_id") String mg_id,
            @Query("status") String status
    );

    /**
     * Status change for an enrolled card keyed by ce_id.
     */
    @GET("mobile_app_api/enroll_card_master.php")
    Call<Data_Model_Array> setEnrolledCardStatus(
            @Query("api_key") String api_key,
            @Query("tag") String tag,
            @Query("ce_id") String ce_id,
            @Query("status") String status
    );

    /**
     * Menu vendor list scoped by user_id.
     */
    @GET("mobile_app_api/menu_vendors.php")
    Call<Data_Model_Array> getMenuVendors(
            @Query("api_key") String api_key,
            @Query("tag") String tag,
            @Query("user_id") String user_id
    );

    /**
     * Sends only api_key and tag.
     */
    @GET("mobile_app_api/sales_entry.php")
    Call<Data_Model_Array> getSaleEntry(
            @Query("api_key") String api_key,
            @Query("tag") String tag
    );

    /**
     * allStalls, getMenuSales, getTopTen, getWeekly and getWeeklySales all share
     * sales_report_new.php and differ in tag and filter queries.
     */
    @GET("mobile_app_api/sales_report_new.php")
    Call<Data_Model_Array> allStalls(
            @Query("api_key") String api_key,
            @Query("tag") String tag
    );

    /**
     * Adds a month filter to the sales_report_new.php request.
     */
    @GET("mobile_app_api/sales_report_new.php")
    Call<Data_Model_Array> getMenuSales(
            @Query("api_key") String api_key,
            @Query("tag") String tag,
            @Query("month") String month
    );

    /**
     * admin_user.php serves get_user, admin_user, setPrivilege, userStatus and addOpening, each
     * with its own parameter set.
     */
    @GET("mobile_app_api/admin_user.php")
    Call<Data_Model_Array> get_user(
            @Query("api_key") String api_key,
            @Query("tag") String tag,
            @Query("user_id") String user_id
    );

    /**
     * Sends name, mobile and user_id together in one request.
     */
    @GET("mobile_app_api/admin_user.php")
    Call<Data_Model_Array> admin_user(
            @Query("api_key") String api_key,
            @Query("tag") String tag,
            @Query("name") String name,
            @Query("mobile") String mobile,
            @Query("user_id") String user_id
    );

    /**
     * Privileges travel as one data string for the record id.
     */
    @GET("mobile_app_api/admin_user.php")
    Call<Data_Model_Array> setPrivilege(
            @Query("api_key") String api_key,
            @Query("tag") String tag,
            @Query("data") String data,
            @Query("id") String id
    );

    /**
     * Status change keyed by id; parameters are ordered status, id, tag, unlike most status
     * methods here.
     */
    @GET("mobile_app_api/admin_user.php")
    Call<Data_Model_Array> userStatus(
            @Query("api_key") String api_key,
            @Query("status") String status,
            @Query("id") String id,
            @Query("tag") String tag
    );

    /**
     * Sends both user_id and id along with amount.
     */
    @GET("mobile_app_api/admin_user.php")
    Call<Data_Model_Array> addOpening(
            @Query("api_key") String api_key,
            @Query("user_id") String user_id,
            @Query("amount") String amount,
            @Query("id") String id,
            @Query("tag") String tag

    );

    /**
     * Three ledger lookups share get_ledger.php: by token, by ct_id, and by ct_id plus an order
     * value.
     */
    @GET("mobile_app_api/get_ledger.php")
    Call<Data_Model_Array> getLedger(
            @Query("api_key") String api_key,
            @Query("token") String token
    );

    /**
     * Ledger lookup by card type, with no order value.
     */
    @GET("mobile_app_api/get_ledger.php")
    Call<Data_Model_Array> getLedger1(
            @Query("api_key") String api_key,
            @Query("ct_id") String ct_id
    );

    /**
     * Adds the order query to getLedger1's request.
     */
    @GET("mobile_app_api/get_ledger.php")
    Call<Data_Model_Array> getLedger2(
            @Query("api_key") String api_key,
            @Query("ct_id") String ct_id,
            @Query("order") String order
    );

    /**
     * Report check scoped by user_id.
     */
    @GET("mobile_app_api/check_report.php")
    Call<Data_Model_Array> check(
            @Query("api_key") String api_key,
            @Query("user_id") String user_id
    );


    /**
     * issued_card_master.php is shared by many card methods below; this one sends only tag and
     * user_id.
     */
    @GET("mobile_app_api/issued_card_master.php")
    Call<Data_Model_Array> getIssueCard(
            @Query("api_key") String api_key,
            @Query("tag") String tag,
            @Query("user_id") String user_id
    );


    /**
     * Monthly summary filtered by separate month and year strings.
     */
    @GET("mobile_app_api/monthly_collection_summary_report.php")
    Call<Data_Model_Array> getCollectionList(
            @Query("api_key") String api_key,
            @Query("tag") String tag,
            @Query("month") String month,
            @Query("year") String year
    );

    /**
     * Same request shape as allStalls; only the tag value differs between them.
     */
    @GET("mobile_app_api/sales_report_new.php")
    Call<Data_Model_Array> getTopTen(
            @Query("api_key") String api_key,
            @Query("tag") String tag
    );

    /**
     * Weekly top-ten without month or year; getTopTenMonth adds both.
     */
    @GET("mobile_app_api/top_ten_sale_report.php")
    Call<Data_Model_Array> getTopTenWeekly(
            @Query("api_key") String api_key,
            @Query("tag") String tag,
            @Query("mode") String mode,
            @Query("typewise") String typewise
    );

    /**
     * Adds month and year to the getTopTenWeekly request.
     */
    @GET("mobile_app_api/top_ten_sale_report.php")
    Call<Data_Model_Array> getTopTenMonth(
            @Query("api_key") String api_key,
            @Query("tag") String tag,
            @Query("mode") String mode,
            @Query("typewise") String typewise,
            @Query("month") String month,
            @Query("year") String year
    );


    /**
     * sales_report_admin.php takes a month; getDailySales sends a date to the same script.
     */
    @GET("mobile_app_api/sales_report_admin.php")
    Call<Data_Model_Array> getMonthlySales(
            @Query("api_key") String api_key,
            @Query("tag") String tag,
            @Query("stall_id") String stall_id,
            @Query("month") String month,
            @Query("from") String from
    );

    /**
     * Weekly report scoped to one stall, without a date range.
     */
    @GET("mobile_app_api/sales_report_new.php")
    Call<Data_Model_Array> getWeekly(
            @Query("api_key") String api_key,
            @Query("tag") String tag,
            @Query("stall_id") String stall_id
    );

    /**
     * Adds explicit from and to bounds to the getWeekly request.
     */
    @GET("mobile_app_api/sales_report_new.php")
    Call<Data_Model_Array> getWeeklySales(
            @Query("api_key") String api_key,
            @Query("tag") String tag,
            @Query("stall_id") String stall_id,
            @Query("from") String from,
            @Query("to") String to
    );

    /**
     * Day-level counterpart of getMonthlySales, sending date instead of month.
     */
    @GET("mobile_app_api/sales_report_admin.php")
    Call<Data_Model_Array> getDailySales(
            @Query("api_key") String api_key,
            @Query("tag") String tag,
            @Query("stall_id") String stall_id,
            @Query("date") String date,
            @Query("from") String from
    );

    /**
     * Menu group listing filtered by vendor and stall.
     */
    @GET("mobile_app_api/menu_group_master.php")
    Call<Data_Model_Array> getMenuGroup(
            @Query("api_key") String api_key,
            @Query("tag") String tag,
            @Query("vendor_id") String vendor_id,
            @Query("stall_id") String stall_id
    );

    /**
     * Multipart save of a menu group with an image; setMenuGroupNoImage covers the case without a
     * file.
     */
    @Multipart
    @POST("mobile_app_api/menu_group_master.php")
    Call<Data_Model_Array> setMenuGroup(
            @Query("api_key") String api_key,
            @Part MultipartBody.Part image,
            @Query("tag") String tag,
            @Query("data") String data
    );

    /**
     * Image-less GET form of setMenuGroup.
     */
    @GET("mobile_app_api/menu_group_master.php")
    Call<Data_Model_Array> setMenuGroupNoImage(
            @Query("api_key") String api_key,
            @Query("tag") String tag,
            @Query("data") String data
    );

    /**
     * Takes only the api_key.
     */
    @GET("mobile_app_api/get_replaced_card.php")
    Call<Data_Model_Array> getReplaced(
            @Query("api_key") String api_key
    );

    /**
     * Takes only the api_key.
     */
    @GET("mobile_app_api/get_lost_damage.php")
    Call<Data_Model_Array> getDamages(
            @Query("api_key") String api_key
    );


    /**
     * Sends no api_key; the query names are literal, so the mixed-case card_No key must match
     * exactly what the server reads.
     */
    @GET("mobile_app_api/couponcard_validate.php")
    Call<Data_Model_Array> get_coupon(
            @Query("total_amt") String total_amt,
            @Query("stall_id") String stall_id,
            @Query("coupon_barcode") String coupon_barcode,
            @Query("card_No") String card_No
    );

    /**
     * Sends the mobile check as a data string with user_id and tag.
     */
    @GET("mobile_app_api/issued_card_master.php")
    Call<Data_Model_Array> checkmob(
            @Query("api_key") String api_key,
            @Query("user_id") String user_id,
            @Query("tag") String tag,
            @Query("data") String data
    );


    /**
     * Overloaded: this three-argument enroll_card sends a data string, while the five-argument
     * form sends card_no, ct_id and status; Java chooses by argument count.
     */
    @GET("mobile_app_api/enroll_card_master.php")
    Call<Data_Model_Array> enroll_card(
            @Query("api_key") String api_key,
            @Query("tag") String tag,
            @Query("data") String data
    );

    /**
     * Five-argument enroll_card; a null status or ct_id is left out of the URL.
     */
    @GET("mobile_app_api/enroll_card_master.php")
    Call<Data_Model_Array> enroll_card(
            @Query("api_key") String api_key,
            @Query("tag") String tag,
            @Query("card_no") String card_no,
            @Query("ct_id") String ct_id,
            @Query("status") String status
    );

    /**
     * Paged enrolled-card listing for a user.
     */
    @GET("mobile_app_api/enroll_card_master.php")
    Call<Data_Model_Array> get_enroll_card(
            @Query("api_key") String api_key,
            @Query("tag") String tag,
            @Query("user_id") String user_id,
            @Query("page") String page

    );

    /**
     * Search form of get_enroll_card: card_no replaces page.
     */
    @GET("mobile_app_api/enroll_card_master.php")
    Call<Data_Model_Array> get_enroll_cardSerch(
            @Query("api_key") String api_key,
            @Query("tag") String tag,
            @Query("user_id") String user_id,
            @Query("card_no") String card_no

    );

    /**
     * Same issued_card_master.php shape as checkmob, setPrepared, Damagecard and issueCard; only
     * the arguments separate them.
     */
    @GET("mobile_app_api/issued_card_master.php")
    Call<Data_Model_Array> replaceCard(
            @Query("api_key") String api_key,
            @Query("user_id") String user_id,
            @Query("tag") String tag,
            @Query("data") String data
    );

    /**
     * Kitchen list from add_user.php for one vendor and stall.
     */
    @GET("mobile_app_api/add_user.php")
    Call<Data_Model_Array> getKitchen(
            @Query("api_key") String api_key,
            @Query("tag") String tag,
            @Query("vendor_id") String vendor_id,
            @Query("stall_id") String stall_id
    );

    /**
     * Like get_kitchen_dashboard, sends firebase_token with the ids on each poll.
     */
    @GET("mobile_app_api/kitchen_get_order.php")
    Call<Data_Model_Array> getKitchenOrders(
            @Query("api_key") String api_key,
            @Query("tag") String tag,
            @Query("u_id") String u_id,
            @Query("kitchen_id") String kitchen_id,
            @Query("vendor_id") String vendor_id,
            @Query("stall_id") String stall_id,
            @Query("firebase_token") String firebase_token
    );

    /**
     * Kitchen user status change keyed by u_id.
     */
    @GET("mobile_app_api/add_user.php")
    Call<Data_Model_Array> update_kitchen_status(
            @Query("api_key") String api_key,
            @Query("status") String status,
            @Query("u_id") String u_id,
            @Query("tag") String tag
    );

    /**
     * Shares update_order.php and the o_id key with cancelOrder, with the same parameter order.
     */
    @GET("mobile_app_api/update_order.php")
    Call<Data_Model_Array> update_order(
            @Query("api_key") String api_key,
            @Query("o_id") String o_id,
            @Query("tag") String tag
    );

    /**
     * User check on issued_card_master.php with only tag and user_id.
     */
    @GET("mobile_app_api/issued_card_master.php")
    Call<Data_Model_Array> checkUser(
                                      @Query("api_key") String api_key,
                                      @Query("tag") String tag,
                                      @Query("user_id") String user_id
    );

    /**
     * Sets a stall's service value through stalls.php.
     */
    @GET("mobile_app_api/stalls.php")
    Call<Data_Model_Array> updateService(
            @Query("api_key") String api_key,
            @Query("tag") String tag,
            @Query("stall_id") String stall_id,
            @Query("service") String service

    );

    /**
     * send_sms is passed through as a string, so the caller controls its exact value.
     */
    @GET("mobile_app_api/get_kitchen_orders.php")
    Call<Data_Model_Array> getOrderDetails(
            @Query("api_key") String api_key,
            @Query("tag") String tag,
            @Query("o_id") String o_id,
            @Query("status") String status,
            @Query("mo_id") String mo_id,
            @Query("send_sms") String send_sms
    );

    /**
     * GET that requests an OTP for customer_mob; verifyOtp below posts to the same script.
     */
    @GET("mobile_app_api/send_otp.php")
    Call<Data_Model_Array> sendOtp(
            @Query("api_key") String api_key,
            @Query("customer_mob") String customer_mob,
            @Query("tag") String tag,
            @Query("from") String from

    );
    /**
     * Form POST: the OTP text goes in the body while the mobile number, tag and from stay in the
     * URL.
     */
    @FormUrlEncoded
    @POST("mobile_app_api/send_otp.php")
    Call<Data_Model_Array> verifyOtp(
            @Query("api_key") String api_key,
            @Query("customer_mob") String customer_mob,
            @Field("otp_txt") String otp_txt,
            @Query("tag") String tag,
            @Query("from") String from
    );
    /**
     * Sends no api_key, only tag and customer_mob.
     */
    @GET("mobile_app_api/search_customer.php")
    Call<Data_Model_Array> search_customer(
            @Query("tag") String tag,
            @Query("customer_mob") String customer_mob
    );




    /**
     * Takes only api_key and tag.
     */
    @GET("mobile_app_api/search_data.php")
    Call<Data_Model_Array> search_name(
            @Query("api_key") String api_key,
            @Query("tag") String tag
    );

    /**
     * from_id is sent with filter, stall_id and tag; a null from_id drops it from the URL.
     */
    @GET("mobile_app_api/order_details.php")
    Call<Data_Model_Array> orderDetails(
            @Query("api_key") String api_key,
            @Query("stall_id") String stall_id,
            @Query("tag") String tag,
            @Query("filter") String filter,
            @Query("from_id") String from_id
    );


    /**
     * Same request shape as issueCard, checkmob and the other issued_card_master.php data calls.
     */
    @GET("mobile_app_api/issued_card_master.php")
    Call<Data_Model_Array> setPrepared(
            @Query("api_key") String api_key,
            @Query("user_id") String user_id,
            @Query("tag") String tag,
            @Query("data") String data
    );

    /**
     * Item list keyed by ledger_id.
     */
    @GET("mobile_app_api/online_vendor_item_list.php")
    Call<Data_Model_Array> online_vendor_item_list(
            @Query("api_key") String api_key,
            @Query("tag") String tag,
            @Query("ledger_id") String ledger_id
    );

    /**
     * Sends both a date range and a month; any of them may be null and is then omitted.
     */
    @GET("mobile_app_api/menu_wise_sales_report.php")
    Call<Data_Model_Array> menu_summary_report(
            @Query("api_key") String api_key,
            @Query("stall_id") String stall_id,
            @Query("from_date") String from_date,
            @Query("to_date") String to_date,
            @Query("month") String month,
            @Query("tag") String tag
    );

    /**
     * Recharge sends ic_id, amount, pay_mode and mode_id as query values.
     */
    @GET("mobile_app_api/issued_card_master.php")
    Call<Data_Model_Array> rechargeCard(
            @Query("api_key") String api_key,
            @Query("user_id") String user_id,
            @Query("tag") String tag,
            @Query("ic_id") String ic_id,
            @Query("amount") String amount,
            @Query("pay_mode") String pay_mode,
            @Query("mode_id") String mode_id
    );

    /**
     * Form POST: old_pass and new_pass go in the body, user_id and tag in the query.
     */
    @FormUrlEncoded
    @POST("mobile_app_api/change_pass.php")
    Call<Data_Model_Array> updatePass(
            @Query("api_key") String api_key,
            @Query("user_id") String user_id,
            @Field("old_pass") String old_pass,
            @Field("new_pass") String new_pass,
            @Query("tag") String tag
    );

    /**
     * Order list keyed by vendor, stall and ledger_id.
     */
    @GET("mobile_app_api/online_vendor_order_list.php")
    Call<Data_Model_Array> online_vendor_order_list(
            @Query("api_key") String api_key,
            @Query("tag") String tag,
            @Query("vendor_id") String vendor_id,
            @Query("stall_id") String stall_id,
            @Query("ledger_id") String ledger_id
    );

    /**
     * Sends only a tag, with no api_key.
     */
    @GET("mobile_app_api/card_type_list.php")
    Call<Data_Model_Array> card_type_list(
            @Query("tag") String tag
    );

    /**
     * Same data_1 and data_2 query shape as setMenuOrder, sent to the online order script.
     */
    @GET("mobile_app_api/online_vendor_make_order.php")
    Call<Data_Model_Array> setMenuOrder_online(
            @Query("api_key") String api_key,
            @Query("tag") String tag,
            @Query("data_1") String data_1,
            @Query("data_2") String data_2
    );

    /**
     * Home data keyed by user_id.
     */
    @GET("mobile_app_api/get_home_data.php")
    Call<Data_Model_Array> getHomeData(
            @Query("api_key") String api_key,
            @Query("user_id") String user_id
    );

    /**
     * Same shape as issueCard; only the tag and data separate them.
     */
    @GET("mobile_app_api/issued_card_master.php")
    Call<Data_Model_Array> Damagecard(
            @Query("api_key") String api_key,
            @Query("user_id") String user_id,
            @Query("tag") String tag,
            @Query("data") String data
    );

    /**
     * History lookup keyed only by ic_id.
     */
    @GET("mobile_app_api/card_history.php")
    Call<Data_Model_Array> card_history(
            @Query("api_key") String api_key,
            @Query("ic_id") String ic_id
    );

    /**
     * Sends the card issue details as one URL-encoded data string.
     */
    @GET("mobile_app_api/issued_card_master.php")
    Call<Data_Model_Array> issueCard(
            @Query("api_key") String api_key,
            @Query("user_id") String user_id,
            @Query("tag") String tag,
            @Query("data") String data
    );

    /**
     * Return keyed by ic_id rather than a data string.
     */
    @GET("mobile_app_api/issued_card_master.php")
    Call<Data_Model_Array> returnCard(
            @Query("api_key") String api_key,
            @Query("user_id") String user_id,
            @Query("tag") String tag,
            @Query("ic_id") String ic_id
    );

    /**
     * Form POST with only new_pass in the body; unlike updatePass it sends no old_pass.
     */
    @FormUrlEncoded
    @POST("mobile_app_api/change_pass.php")
    Call<Data_Model_Array> resetPass(
            @Query("api_key") String api_key,
            @Query("user_id") String user_id,
            @Query("tag") String tag,
            @Field("new_pass") String new_pass
    );
    /**
     * Takes only the api_key, with no filter.
     */
    @GET("mobile_app_api/online_vendor_list.php")
    Call<Data_Model_Array> getVendorList(
            @Query("api_key") String api_key
    );
}
