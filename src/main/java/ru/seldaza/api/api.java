/*
 * Declares the HTTP endpoints as Retrofit methods; each returns a Call that the caller runs, for
 * example with enqueue as TokenUtility and Forgotpw do. Most methods take the access token as the
 * raw Authorization header value, which callers obtain from TokenUtility.getTokenAsync. Relative
 * paths resolve against the base URL of the Retrofit instance that creates this interface. The two
 * token methods use an absolute URL instead. Request bodies, whether models or string maps, are
 * serialized by the converter configured on that instance.
 */
package ru.seldaza.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import ru.seldaza.models.AccessTokenResponse;
import ru.seldaza.models.AccountConfirmationResponse;
import ru.seldaza.models.AddDiscountCardResponse;
import ru.seldaza.models.AddOrderModel;
import ru.seldaza.models.AddPatientResponse;
import ru.seldaza.models.AlphabetResponse;
import ru.seldaza.models.Branch;
import ru.seldaza.models.EmailConfirmationResponse;
import ru.seldaza.models.GetBranchesResponse;
import ru.seldaza.models.GetFullOrderResponse;
import ru.seldaza.models.GetOrderResponse;
import ru.seldaza.models.GetPatientsResponse;
import ru.seldaza.models.GetServiceResponse;
import ru.seldaza.models.Patient;
import ru.seldaza.models.Poi;
import ru.seldaza.models.ProfileResponse;
import ru.seldaza.models.PutEmailConfirmation;
import ru.seldaza.models.PutPhoneConfirmation;
import ru.seldaza.models.RecoveryModel;
import ru.seldaza.models.RecoveryPutModel;
import ru.seldaza.models.RecoveryResponse;
import ru.seldaza.models.RegistrationBodyModel;
import ru.seldaza.models.RegistrationResponse;
import ru.seldaza.models.ResultResponse;
import ru.seldaza.models.UpdateOrderModel;
import ru.seldaza.models.VerifyResponse;

public interface api {

    @GET("alphabet")
    Call<Map<String, AlphabetResponse[]>> getBranchesAlphabet(@Header("Authorization") String token);

    @GET("branch")
    Call<GetBranchesResponse> getBranches(@Query("city_id") String city_id, @Header("Authorization") String token);

    @POST("profile")
    Call<RegistrationResponse> register(@Header("Authorization") String token, @Body RegistrationBodyModel body);

    @POST("order")
    Call<GetFullOrderResponse> addOrder(@Header("Authorization") String token, @Body AddOrderModel body);

    @GET("branch/{id}")
    Call<Branch> getBranch(@Path("id") int id, @Header("Authorization") String token);

    @GET("service")
    Call<GetServiceResponse> getAllServices(@Query("branch_id") int branch_id, @Query("page") int page, @Header("Authorization") String token);

    @POST("https://mobile.labservice.example/access_token")
    Call<AccessTokenResponse> getAccessToken(@Body HashMap<String, String> login);

    @GET("poi")
    Call<ArrayList<Poi>> getAllPoi(@Header("Authorization") String token);

    @POST("pin")
    Call<AccountConfirmationResponse> phoneConfimation(@Header("Authorization") String token);

    @PUT("pin")
    Call<AccountConfirmationResponse> phoneConfimationPUT(@Header("Authorization") String token, @Body PutPhoneConfirmation body);

    @POST("hash")
    Call<EmailConfirmationResponse> emailConfirmation(@Header("Authorization") String token);

    @PUT("hash")
    Call<EmailConfirmationResponse> emailConfirmationPUT(@Header("Authorization") String token, @Body PutEmailConfirmation body);

    @GET("patient")
    Call<GetPatientsResponse> getPatients(@Header("Authorization") String token);

    @GET("order")
    Call<GetOrderResponse> getOrders(@Header("Authorization") String token, @Query("page") int page);

    @GET("order")
    Call<GetOrderResponse> getComplitedOrders(@Header("Authorization") String token, @Query("status") String status);

    @GET("service")
    Call<GetServiceResponse> getTop100(@Query("branch_id") int branch_id, @Query("filter") String top_100, @Header("Authorization") String token);

    @POST("discount")
    Call<AddDiscountCardResponse> addDiscountCard(@Header("Authorization") String token, @Header("Content-Type") String content_type, @Body HashMap<String, String> card_number);

    @GET("discount")
    Call<Void> getDiscountInformation(@Header("Authorization") String token);

    @POST("patient")
    Call<AddPatientResponse> addPatient(@Body HashMap<String, String> user, @Header("Authorization") String token, @Header("Content-Type") String content_type);

    @GET("profile")
    Call<ProfileResponse> getProfile(@Header("Authorization") String token);

    @GET("service")
    Call<GetServiceResponse> searchService(@Header("Authorization") String token, @Query("search") String search, @Query("page") int page, @Query("branch_id") int branch_id);

    @PUT("profile")
    Call<ProfileResponse> updateProfileResponse(@Header("Authorization") String token, @Header("Content-Type") String content_type, @Body ProfileResponse profile);

    @GET("order/{id}")
    Call<GetFullOrderResponse> getFullOrderInfo(@Header("Authorization") String token, @Path("id") int id);

    @GET("result")
    Call<ResultResponse> getResult(@Header("Authorization") String token, @Query("order_id") int id);

    @POST("https://mobile.labservice.example/access_token")
    Call<AccessTokenResponse> login(@Body HashMap<String, String> login);

    @PUT("patient/{id}")
    Call<Patient> changePatient(@Header("Authorization") String token, @Header("Content-Type") String content_type, @Path("id") int id,
                                @Body HashMap<String, String> patient);

    @POST("recovery")
    Call<VerifyResponse> verifycation(@Header("Authorization") String token, @Header("Content-Type") String content_type, @Body RecoveryModel user_login_phone);

    @PUT("order/{id}")
    Call<GetFullOrderResponse> updateOrder(@Header("Authorization") String token, @Header("Content-Type") String content_type,@Path("id") int id,@Body UpdateOrderModel order);

    @PUT("recovery")
    Call<RecoveryResponse> recovery(@Header("Authorization") String token, @Header("Content-Type") String content_type,@Body RecoveryPutModel model);

}
