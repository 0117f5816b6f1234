/*
 * Describes the app's backend calls as a Retrofit service: each abstract method stands for one
 * HTTP request, and its annotations give the verb, the path, and where each argument goes (header,
 * form field, query string or path segment). A Retrofit instance built elsewhere turns the
 * interface into a working object, and that instance's converter turns each response body into the
 * model type named in Call<T>. Most methods carry two caller-supplied headers, level_one and
 * level_two; the voucher calls send an Authorization header, registerUser sends a header called
 * key, and checkResponse sends none. No request leaves the device until the returned Call is
 * executed or enqueued, and each Call runs only once.
 */
package com.talvito.projects.rest;

import com.talvito.projects.models.AddAddressData;
import com.talvito.projects.models.AddBookingResponse;
import com.talvito.projects.models.AddToCart;
import com.talvito.projects.models.Addvehicle;
import com.talvito.projects.models.AddvehicleFromPushToken;
import com.talvito.projects.models.AllStationList;
import com.talvito.projects.models.AllVehicleData;
import com.talvito.projects.models.CarModel;
import com.talvito.projects.models.CheckSocialLogin;
import com.talvito.projects.models.CityData;
import com.talvito.projects.models.CostData;
import com.talvito.projects.models.CostDataDentPaint;
import com.talvito.projects.models.DeleteADDRESS;
import com.talvito.projects.models.DeleteAllFromCart;
import com.talvito.projects.models.DeleteItemFromCart;
import com.talvito.projects.models.EnquiryData;
import com.talvito.projects.models.GetAppVersion;
import com.talvito.projects.models.GetAvailableTimeSlots;
import com.talvito.projects.models.GetBookingdetail;
import com.talvito.projects.models.GetCancelReasonData;
import com.talvito.projects.models.GetCartData;
import com.talvito.projects.models.GetLiveFeedData;
import com.talvito.projects.models.GetOfferDescription;
import com.talvito.projects.models.GetOffers;
import com.talvito.projects.models.GetOrderHistory;
import com.talvito.projects.models.GetUserBasicDetail;
import com.talvito.projects.models.PaytmVerification;
import com.talvito.projects.models.PostOrderCancellationData;
import com.talvito.projects.models.RegisterUser;
import com.talvito.projects.models.RegisterUserSignUp;
import com.talvito.projects.models.SendFeedback;
import com.talvito.projects.models.ServerResponse;
import com.talvito.projects.models.SignIn;
import com.talvito.projects.models.StationList;
import com.talvito.projects.models.VaucharResponse;
import com.talvito.projects.models.VerifyOtp;
import com.talvito.projects.models.rewards.ZoPointResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Callers never implement this; Retrofit.create returns a proxy whose methods build requests from
 * the annotations. Every path starts with a slash, so it is resolved against the host root of the
 * base URL and any path in the base URL is dropped.
 */
public interface ApiInterface {

    /**
     * The mobile number goes in the form body as mob_number, and the response is read as SignIn,
     * the same type resendOtp returns.
     */
    @FormUrlEncoded
    @POST("/login")
    Call<SignIn> checkLogin(@Header("level_one") String key, @Header("level_two") String value,
                                 @Field("mob_number") String mob_number);

    /**
     * social_id is an int, so it is always sent as its decimal text. social_user_id and email are
     * strings, and a null string field is left out of the body rather than sent empty.
     */
    @FormUrlEncoded
    @POST("/check_social_login")
    Call<CheckSocialLogin> checkSocialLogin(@Header("level_one") String key, @Header("level_two") String value,
                                            @Field("social_id") int social_id, @Field("social_user_id") String social_user_id, @Field("email") String email);

    /**
     * Same headers, field and response type as checkLogin, posted to /resend_otp instead.
     */
    @FormUrlEncoded
    @POST("/resend_otp")
    Call<SignIn> resendOtp(@Header("level_one") String key, @Header("level_two") String value,
                                 @Field("mob_number") String mob_number);

    /**
     * Both signUpUser overloads post to /register/, and Java picks one by argument count. This one
     * sends only name and mob_number, with no email field in the body at all.
     */
    @FormUrlEncoded
    @POST("/register/")
    Call<RegisterUserSignUp> signUpUser(@Header("level_one") String key, @Header("level_two") String value,
                                        @Field("name") String name, @Field("mob_number") String mob_number);

    /**
     * This overload adds email between name and mob_number. Fields are written into the body in
     * parameter order.
     */
    @FormUrlEncoded
    @POST("/register/")
    Call<RegisterUserSignUp> signUpUser(@Header("level_one") String key, @Header("level_two") String value,
                                        @Field("name") String name, @Field("email") String email, @Field("mob_number") String mob_number);

    /**
     * Uses a single header named key instead of the level_one/level_two pair. It sends push token,
     * unique id, OS version, app version and email as form fields.
     */
    @FormUrlEncoded
    @POST("/add_app_id")
    Call<RegisterUser> registerUser(@Header("key") String key,@Field("push_token_id") String push_token_id,
                                    @Field("unique_id") String unique_id, @Field("os_version") String os_version,
                                    @Field("app_version") String app_version, @Field("email") String email);


    /**
     * Sends twelve form fields alongside the two headers. app_from is the only int, so it is
     * always present, while any string passed as null is omitted from the body.
     */
    @FormUrlEncoded
    @POST("/check_otp/")
    Call<VerifyOtp> validateOtp(@Header("level_one") String key, @Header("level_two") String value , @Field("name") String name ,
                                @Field("email") String email , @Field("mob_number") String mob_number ,
                                @Field("otp") String otp , @Field("referred_by") String referred_by,  @Field("app_id") String app_id,  @Field("app_from") int app_from,
                                @Field("social_id") String social_id,  @Field("social_user_id") String social_user_id ,  @Field("gender") String gender,  @Field("city") String city,
                                @Field("age") String age);

    /**
     * This and getVaucherData share GET /customers and the VaucharResponse type and differ only in
     * the query parameter. Here the code is sent as ?referral_code=..., while getVaucherData sends
     * ?user_id=...; Retrofit URL-encodes both.
     */
    @GET("/customers")
	Call<VaucharResponse> checkVaucherCode(@Header("Authorization") String key, @Query("referral_code") String code);

    @GET("/customers")
	Call<VaucharResponse> getVaucherData(@Header("Authorization") String key, @Query("user_id") String userID);

    /**
     * Only the Authorization header is sent, with no query and no body.
     */
    @GET("/verifycredentials")
	Call<ServerResponse> validateVaucherData(@Header("Authorization") String key);

    /**
     * Takes no parameters beyond the header pair.
     */
    @GET("/brand_model")
    Call<CarModel> getCarModel(@Header("level_one") String key, @Header("level_two") String value);

    /**
     * brand, model and user_id all travel as strings in the form body.
     */
    @FormUrlEncoded
    @POST("/vehicle_details_insert")
    Call<Addvehicle> addVehicle(@Header("level_one") String key, @Header("level_two") String value,
                                @Field("brand") String brand , @Field("model") String model , @Field("user_id") String user_id);
    /**
     * Sends model_id and push_token rather than a user id. The value travels under the field name
     * model_id even though the parameter is called model.
     */
    @FormUrlEncoded
    @POST("/vehicle_add_token")
    Call<AddvehicleFromPushToken> addVehicleFromPushToken(@Header("level_one") String key, @Header("level_two") String value,
                                                          @Field("model_id") String model , @Field("push_token") String push_token);

    /**
     * Each array expands into repeated form fields with the same name, one per element in order.
     * For example, serviceIds {3, 7} and amounts {120.0, 80.5} give
     * service_id=3&service_id=7&amount=120.0&amount=80.5, so pairing them by position is left to
     * the server. The response is read as AddvehicleFromPushToken, like addVehicleFromPushToken.
     */
    @FormUrlEncoded
    @POST("/addDentPaintItemsToCart")
    Call<AddvehicleFromPushToken> addDentPaint(@Header("level_one") String key, @Header("level_two") String value,
                                               @Field("user_id") int user_id, @Field("model_id") String model, @Field("service_id") int[] serviceIds,
                                               @Field("amount") double[] amounts);

    /**
     * The int user id becomes the last path segment, so 42 gives /vehicle_list/42.
     */
    @GET("/vehicle_list/{id}")
    Call<AllVehicleData> getAllVehicle(@Header("level_one") String key, @Header("level_two") String value, @Path("id") int userID);

    /**
     * Six string form fields; primary is passed as text, not as a boolean.
     */
    @FormUrlEncoded
    @POST("/add_address")
    Call<AddAddressData> saveAddressData(@Header("level_one") String key, @Header("level_two") String value,
                                         @Field("area") String area , @Field("locality") String locality , @Field("place") String place ,
                                         @Field("land_mark") String land_mark, @Field("user_id") String user_id ,@Field("primary") String primary);
    /**
     * Same pattern as getAllVehicle: userID is written as the last path segment.
     */
    @GET("/address_list/{id}")
    Call<AllAddressesData> getAllAddresses(@Header("level_one") String key, @Header("level_two") String value, @Path("id") int userID);

    /**
     * amount is sent exactly as the caller's string, while service_id is an int and so is always
     * present.
     */
    @FormUrlEncoded
    @POST("/cart_add")
    Call<AddToCart> addToCart(@Header("level_one") String key, @Header("level_two") String value,
                              @Field("model") String model, @Field("user_id") String user_id, @Field("amount") String amount,
                              @Field("service_id") int service_id);

    /**
     * Removal is a GET with all three keys in the path. Each String is URL-encoded, and a null one
     * makes Retrofit throw IllegalArgumentException when the request is built.
     */
    @GET("/cart_remove/{user_id}/{model_id}/{service_id}")
    Call<DeleteItemFromCart> deleteCartItem(@Header("level_one") String key, @Header("level_two") String value,
                                            @Path("user_id") String userId, @Path("model_id") String modelId, @Path("service_id") String serviceId);

    /**
     * Addressed by user and model in the path, like deleteCartItem, but without a service id.
     */
    @GET("/cart_remove_all/{user_id}/{model_id}")
    Call<DeleteAllFromCart> deleteAllCartItem(@Header("level_one") String key, @Header("level_two") String value,
                                              @Path("user_id") String userId, @Path("model_id") String modelId);

    @HTTP(method = "DELETE", path = "/multiple_cart_delete", hasBody = true)
    @FormUrlEncoded
    Call<EnquiryData> deleteMultipleCartItems(@Header("level_one") String key, @Header("level_two") String value,
                                              @Field("service_id") String serviceId, @Field("user_id") String userId, @Field("model_id") String modelId);

    /**
     * id is a String and userId an int; both become path segments.
     */
    @GET("/delete_address/{id}/{user_id}")
    Call<DeleteADDRESS> deleteAddress(@Header("level_one") String key, @Header("level_two") String value,
                                      @Path("id") String id, @Path("user_id") int userId);

    /**
     * Same shape and response type as deleteAddress, but userId here is a String.
     */
    @GET("/vehicle_delete/{id}/{user_id}")
    Call<DeleteADDRESS> deleteVehicle(@Header("level_one") String key, @Header("level_two") String value,
                                      @Path("id") String id,  @Path("user_id") String userId );

    /**
     * userID is written into the path as its decimal text.
     */
    @GET("/get_cart_list/{id}")
    Call<GetCartData> getCartList(@Header("level_one") String key, @Header("level_two") String value, @Path("id") int userID);

    @GET("/city/{id}")
    Call<CityData> getCity(@Header("level_one") String key, @Header("level_two") String value, @Path("id") int cityID);

    /**
     * The doubles are turned into text with Double.toString. So 28.6139 stays 28.6139, but a
     * magnitude below 0.001, such as 0.0005, becomes 5.0E-4 in the path.
     */
    @GET("/station_list/{lat}/{lng}/{limit}")
    Call<StationList> getStationList(@Header("level_one") String key, @Header("level_two") String value,
                                     @Path("lat") double lat, @Path("lng") double lang, @Path("limit") int limit);

    /**
     * Same as getStationList with cityId appended as a fourth path segment.
     */
    @GET("/station_list_city/{lat}/{lng}/{limit}/{cityId}")
    Call<StationList> getStationListByArea(@Header("level_one") String key, @Header("level_two") String value,
                                           @Path("lat") double lat, @Path("lng") double lang, @Path("limit") int limit, @Path("cityId") int cityId);

    /**
     * This and getCosting request the same URL and differ only in the declared type. The converter
     * reads the same response into CostDataDentPaint here and into CostData there.
     */
    @GET("/get_costing/{vehicleId}/{id}")
    Call<CostDataDentPaint> getCostingDentPaint(@Header("level_one") String key, @Header("level_two") String value,
                                                @Path("vehicleId") int vehicleId, @Path("id") int stationId);

    @GET("/get_costing/{vehicleId}/{id}")
    Call<CostData> getCosting(@Header("level_one") String key, @Header("level_two") String value,
                              @Path("vehicleId") int vehicleId, @Path("id") int stationId);

    /**
     * Both ids are strings placed in the path, in model then offer order.
     */
    @GET("/getOfferDetails/{model_id}/{offer_id}")
    Call<GetOfferDescription> getOfferDetail(@Header("level_one") String key, @Header("level_two") String value,
                                             @Path("model_id") String modelId, @Path("offer_id") String offerId);

    /**
     * The trailing slash in the path is sent as written.
     */
    @GET("/get_profile/{user_id}/")
    Call<GetUserBasicDetail> getBasicDetail(@Header("level_one") String key, @Header("level_two") String value,
                                            @Path("user_id") String userId);

    /**
     * date is inserted as given. Because path values are encoded, a slash inside it becomes %2F
     * rather than adding another path segment.
     */
    @GET("/station_timing/{station_id}/{date}")
    Call<GetAvailableTimeSlots> getTimeSlots(@Header("level_one") String key, @Header("level_two") String value,
                                             @Path("station_id") String station_id, @Path("date") String date);

    /**
     * Eighteen form fields, all strings. Numeric values such as amount, gst and the point counts
     * must be formatted by the caller, and any null one is simply absent from the body.
     */
    @FormUrlEncoded
    @POST("/add_booking")
    Call<AddBookingResponse> addBooking(@Header("level_one") String key, @Header("level_two") String value,
                                        @Field("vehicle_id") String vehicle_id, @Field("service_station") String service_station, @Field("date") String date,
                                        @Field("time") String time, @Field("pick_up") String pick_up, @Field("amount") String amount,
                                        @Field("user_id") String user_id, @Field("address") String address, @Field("additional_req") String additional_req,
                                        @Field("payment_by") String payment_by, @Field("service_id") String service_id, @Field("service_amount") String service_amount,
                                        @Field("gst") String gst, @Field("discount_amount") String discount_amount, @Field("offer_id") String offer_id,
                                        @Field("wallet") String wallet, @Field("redeem_points") String redeem_points, @Field("used_points") String used_points);
    /**
     * Four string fields. The EnquiryData response type is shared with deleteMultipleCartItems,
     * callPaytmSuccessApi and requestForLiveFeed.
     */
    @FormUrlEncoded
    @POST("/enquiry")
    Call<EnquiryData> sendEnquiry(@Header("level_one") String key, @Header("level_two") String value,
                                  @Field("model_id") String model_id, @Field("user_id") String user_id,
                                  @Field("manufacture_id") String manufacture_id, @Field("service_id") String service_id);

    @GET("/getAllServiceStation/")
    Call<AllStationList> getAllStationList(@Header("level_one") String key, @Header("level_two") String value);

    @GET("/list_booking/{user_id}")
    Call<GetOrderHistory> getOrderHistory(@Header("level_one") String key, @Header("level_two") String value, @Path("user_id") int userId);

    @GET("/getOffers/")
    Call<GetOffers> getOffers(@Header("level_one") String key, @Header("level_two") String value);

    /**
     * userId goes in the query string as id, so 42 gives id=42. getZoTransPoint has the same shape
     * and reads into the same ZoPointResponse type.
     */
    @GET("/get_points?")
    Call<ZoPointResponse> getZoPoint(@Header("level_one") String key, @Header("level_two") String value, @Query("id") int userId);

    @GET("/get_trans_points?")
    Call<ZoPointResponse> getZoTransPoint(@Header("level_one") String key, @Header("level_two") String value, @Query("id") int userId);


    //reasons for cancellation
    @GET("/get_cancel_reason")
    Call<GetCancelReasonData> getCancelReasons(@Header("level_one") String key, @Header("level_two") String value);

    /**
     * Sends cancel_id, user_id, booking_id and a free-text reason, all as strings.
     */
    @FormUrlEncoded
    @POST("/submit_cancel")
    Call<PostOrderCancellationData> postOrderCancellationData(@Header("level_one") String key, @Header("level_two") String value,
                                                              @Field("cancel_id") String cancel_id, @Field("user_id") String user_id, @Field("booking_id") String booking_id,
                                                              @Field("reason") String reason);
    /**
     * user_id and feed_back are form-encoded, so spaces and symbols in the text are escaped.
     */
    @FormUrlEncoded
    @POST("/add_feedback")
    Call<SendFeedback> sendFeedBack(@Header("level_one") String key, @Header("level_two") String value,
                                    @Field("user_id") String user_id , @Field("feed_back") String feed_back);


    @GET("/get_app_version/")
    Call<GetAppVersion> getAppVersion(@Header("level_one") String key, @Header("level_two") String value);

    /**
     * bookId is placed in the path ahead of a trailing slash.
     */
    @GET("/booking_summary/{book_id}/")
    Call<GetBookingdetail> getBookingSummary(@Header("level_one") String key, @Header("level_two") String value, @Path("book_id")String bookId);

    /**
     * Six string fields. response carries whatever text the caller passes, form-encoded so
     * characters such as & and = inside it are escaped rather than splitting fields.
     */
    @FormUrlEncoded
    @POST("/payment_success")
    Call<EnquiryData> callPaytmSuccessApi(@Header("level_one") String key, @Header("level_two") String value,
                                          @Field("book_id") String book_id, @Field("txnid") String txnid , @Field("addedon") String addedon,
                                          @Field("trans_status") String transStatus, @Field("amount") String amount ,
                                          @Field("response") String response);
    //JsonData is the JSON text of MID, ORDERID and CHECKSUMHASH
    @GET("/getTxnStatus")
    Call<PaytmVerification> checkResponse(@Query("JsonData") String jsonData);


    //live feeds
    @GET("/updated_booking_live_feed/{booking_id}")
    Call<GetLiveFeedData> getLiveFeeds(@Header("level_one") String key, @Header("level_two") String value,
                                       @Path("booking_id") String bookingId);

    /**
     * booking_id and user_id are posted as strings, with the response read as EnquiryData.
     */
    @FormUrlEncoded
    @POST("/request_live_feed")
    Call<EnquiryData> requestForLiveFeed(@Header("level_one") String key, @Header("level_two") String value,
                                         @Field("booking_id") String booking_id, @Field("user_id") String user_id);

}
