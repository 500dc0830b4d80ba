/*
 * Retrofit 2 interface for saving an edited advertisement as a multipart form, returning RxJava
 * Observables. The relative paths resolve against the base URL given to the Retrofit instance.
 * Each call sends its request only when the Observable is subscribed. Wrapping the body in
 * Response lets the caller see the HTTP status: a non-2xx reply arrives as a normal item, and only
 * network or I/O failures come through onError.
 */
package com.zalravio.mahitisandeshadmin.apiservice;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Response;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import rx.Observable;

/**
 * Multipart uploads of an edited advertisement, without and with a PDF file. The parts are
 * matched by position: keep the order in step with UserAdvDataUpdate.
 */
public interface UserClient {

    /**
     * Every named part becomes a form-data field with that name, and Retrofit skips a part whose
     * RequestBody is null. All parameters share the same type, so swapping two arguments at a call
     * site still compiles but sends values under the wrong field names. The unnamed
     * MultipartBody.Part in the PDF variant carries its own field name and file name.
     */
    @Multipart
    @POST("updateadvwithoutpdf.php")
    Observable<Response<ResponseBody>> updateadvwithoutpdf(
            @Part("regId") RequestBody regId,
            @Part("adv_id") RequestBody advId,
            @Part("category_id") RequestBody categoryId,
            @Part("product_id") RequestBody productId,
            @Part("title") RequestBody title,
            @Part("description") RequestBody description,
            @Part("link") RequestBody link,
            @Part("price") RequestBody price,
            @Part("price_unit") RequestBody priceUnit,
            @Part("discount") RequestBody discount,
            @Part("display_to") RequestBody displayTo,
            @Part("dealer_price_from") RequestBody dealerPriceFrom,
            @Part("dealer_price_to") RequestBody dealerPriceTo,
            @Part("dealer_price_unit") RequestBody dealerPriceUnit,
            @Part("dealer_price_value") RequestBody dealerPriceValue,
            @Part("dealer_price_display_to") RequestBody dealerPriceDisplayTo,
            @Part("final_price") RequestBody finalPrice,
            @Part("link_count") RequestBody linkCount,
            @Part("show_checkbox") RequestBody showCheckbox,
            @Part("show_price") RequestBody showPrice,
            @Part("image") RequestBody image,
            @Part("audio") RequestBody audio);

    /** The same parts plus the PDF file, sent as the "pdf" form-data part. */
    @Multipart
    @POST("updateadvpdf.php")
    Observable<Response<ResponseBody>> updateadvpdf(
            @Part("regId") RequestBody regId,
            @Part("adv_id") RequestBody advId,
            @Part("category_id") RequestBody categoryId,
            @Part("product_id") RequestBody productId,
            @Part("title") RequestBody title,
            @Part("description") RequestBody description,
            @Part("link") RequestBody link,
            @Part("price") RequestBody price,
            @Part("price_unit") RequestBody priceUnit,
            @Part("discount") RequestBody discount,
            @Part("display_to") RequestBody displayTo,
            @Part("dealer_price_from") RequestBody dealerPriceFrom,
            @Part("dealer_price_to") RequestBody dealerPriceTo,
            @Part("dealer_price_unit") RequestBody dealerPriceUnit,
            @Part("dealer_price_value") RequestBody dealerPriceValue,
            @Part("dealer_price_display_to") RequestBody dealerPriceDisplayTo,
            @Part("final_price") RequestBody finalPrice,
            @Part("link_count") RequestBody linkCount,
            @Part("show_checkbox") RequestBody showCheckbox,
            @Part("show_price") RequestBody showPrice,
            @Part("image") RequestBody image,
            @Part("audio") RequestBody audio,
            @Part MultipartBody.Part pdf);
}
