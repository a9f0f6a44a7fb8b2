/*
 * Declares the Retrofit calls of the town's REST API; each path is resolved against api_base_url
 * and, apart from the town list and the token call, starts with the town id as its first segment.
 * Every answer is wrapped in APIResponse, and the application's client adds the bearer token to
 * each call.
 */
package it.fendanex.mycity.api;

import it.fendanex.mycity.model.AgendaDateTimeSlot;
import it.fendanex.mycity.model.AgendaService;
import it.fendanex.mycity.model.City;
import it.fendanex.mycity.model.Info;
import it.fendanex.mycity.model.Media;
import it.fendanex.mycity.model.User;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/** The town's REST API. */
public interface MyCityAPI {

    /**
     * Lists the available towns as City objects; with token, the only call that takes no town id.
     */
    @GET("scenarios")
    Call<APIResponse<List<City>>> cities();

    /** A new access token; with a user's refresh token it acts for that user. */
    @FormUrlEncoded
    @POST("token")
    Call<APIResponse<APIToken>> token(@Field("refresh_token") String refreshToken);

    /**
     * Sends email and password as form fields and answers with the signed-in User.
     */
    @FormUrlEncoded
    @POST("scenarios/{city}/login")
    Call<APIResponse<User>> login(@Path("city") int city, @Field("email") String email, @Field("password") String password);

    /**
     * All five values go as form fields; the answer is the new User.
     */
    @FormUrlEncoded
    @POST("scenarios/{city}/register")
    Call<APIResponse<User>> register(@Path("city") int city, @Field("name") String name, @Field("surname") String surname,
                                     @Field("email") String email, @Field("phone") String phone, @Field("password") String password);

    /**
     * accept is sent as the form value true or false; the answer is the updated User.
     */
    @FormUrlEncoded
    @POST("scenarios/{city}/user/policy")
    Call<APIResponse<User>> acceptUserPolicy(@Path("city") int city, @Field("accept") boolean accept);

    @GET("scenarios/{city}/modules")
    Call<APIResponse<List<Info>>> modules(@Path("city") int city);

    @GET("scenarios/{city}/menus")
    Call<APIResponse<List<Info>>> menus(@Path("city") int city);

    /**
     * Items under one menu, addressed by town and menu id.
     */
    @GET("scenarios/{city}/menus/{id}/contents")
    Call<APIResponse<List<Info>>> contents(@Path("city") int city, @Path("id") int id);

    /**
     * Fetches a single item whose kind is the type path segment; include is passed as given, and
     * Retrofit leaves it out when null.
     */
    @GET("scenarios/{city}/{type}/{id}")
    Call<APIResponse<Info>> content(@Path("city") int city, @Path("type") String type, @Path("id") int id, @Query("include") String includes);

    /**
     * Retrofit drops a null search, so null asks for the unfiltered list; events behaves the same.
     */
    @GET("scenarios/{city}/news")
    Call<APIResponse<List<Info>>> news(@Path("city") int city, @Query("search") String search);

    @GET("scenarios/{city}/events")
    Call<APIResponse<List<Info>>> events(@Path("city") int city, @Query("search") String search);

    @GET("scenarios/{city}/albums")
    Call<APIResponse<List<Info>>> albums(@Path("city") int city);

    /**
     * Photos of one album as Media items.
     */
    @GET("scenarios/{city}/albums/{id}/gallery")
    Call<APIResponse<List<Media>>> albumsGallery(@Path("city") int city, @Path("id") int id);

    @GET("scenarios/{city}/forms")
    Call<APIResponse<List<Info>>> forms(@Path("city") int city);

    @GET("scenarios/{city}/surveys")
    Call<APIResponse<List<Info>>> surveys(@Path("city") int city);

    /**
     * Retrofit sends one answers[] field per list element, e.g. [3, 5] becomes
     * answers[]=3&answers[]=5.
     */
    @FormUrlEncoded
    @POST("scenarios/{city}/surveys/{id}/votes")
    Call<APIResponse<Info>> vote(@Path("city") int city, @Path("id") int id, @Field("answers[]") List<Integer> answers);

    @GET("scenarios/{city}/agendas")
    Call<APIResponse<List<Info>>> agendas(@Path("city") int city);

    @GET("scenarios/{city}/agendas/{agenda}/services")
    Call<APIResponse<List<AgendaService>>> agendaServices(@Path("city") int city, @Path("agenda") int agendaId);

    /**
     * include works as in content: omitted when null.
     */
    @GET("scenarios/{city}/agendas/{agenda}/services/{id}")
    Call<APIResponse<AgendaService>> agendaService(@Path("city") int city, @Path("agenda") int agendaId, @Path("id") int id, @Query("include") String include);

    @GET("scenarios/{city}/agendas/{agenda}/services/{id}/first-free-date")
    Call<APIResponse<AgendaDateTimeSlot>> agendaServiceFirstFreeDate(@Path("city") int city, @Path("agenda") int agendaId, @Path("id") int id);

    /**
     * start and end are sent as query strings exactly as given; the answer is a list of slots.
     */
    @GET("scenarios/{city}/agendas/{agenda}/services/{id}/free-dates")
    Call<APIResponse<List<AgendaDateTimeSlot>>> agendaServiceFreeDateFromRange(@Path("city") int city, @Path("agenda") int agendaId, @Path("id") int id,
                                                                                @Query("start") String start, @Query("end") String end);

    /**
     * Takes a whole MultipartBody as the request body, so the caller builds the parts and the body
     * supplies its own content type.
     */
    @POST("scenarios/{city}/bookings")
    Call<APIResponse<Info>> submitAgendaBook(@Path("city") int city, @Body MultipartBody body);

    @GET("scenarios/{city}/reports")
    Call<APIResponse<List<Info>>> reports(@Path("city") int city);

    /**
     * The user comes from the bearer token, not from a parameter.
     */
    @GET("scenarios/{city}/user/reports")
    Call<APIResponse<List<Info>>> userReports(@Path("city") int city);

    /**
     * Empty strings are still sent as fields, as ReportCreateActivity does with a blank
     * description or address.
     */
    @FormUrlEncoded
    @POST("scenarios/{city}/reports")
    Call<APIResponse<Info>> newReport(@Path("city") int city, @Field("title") String title, @Field("body") String body, @Field("address") String address);

    /**
     * id is a category id within the town.
     */
    @GET("scenarios/{city}/associations/categories/{id}")
    Call<APIResponse<List<Info>>> associationsFromCategory(@Path("city") int city, @Path("id") int categoryId);

    @GET("scenarios/{city}/companies/categories/{id}")
    Call<APIResponse<List<Info>>> companiesFromCategory(@Path("city") int city, @Path("id") int categoryId);

    /** Toggles the user's like and answers the item with its new count and state. */
    @POST("scenarios/{city}/{type}/{id}/like")
    Call<APIResponse<Info>> like(@Path("city") int city, @Path("type") String type, @Path("id") int id);

    /**
     * Same path shape as like; answers the updated item.
     */
    @POST("scenarios/{city}/{type}/{id}/share")
    Call<APIResponse<Info>> share(@Path("city") int city, @Path("type") String type, @Path("id") int id);
}
