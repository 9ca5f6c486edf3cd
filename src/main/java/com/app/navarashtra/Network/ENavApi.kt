/*
 * Declares the server's endpoints as Retrofit POST calls resolved against BASE_URL. Every endpoint
 * but one is form-encoded with a single string field. Callers such as NetworkHelper serialize a
 * request model with toJSON and pass the text as that field, and Gson turns the reply into the
 * matching response model. The citizen upload is multipart instead, pairing a text part with a
 * file part. Each method only builds a Call; nothing is sent until the caller enqueues or executes
 * it.
 */
package com.app.navarashtra.Network

import com.app.navarashtra.Model.ChangePasswordResponse
import com.app.navarashtra.Model.CitizenDataResponse
import com.app.navarashtra.Model.DeleteNotificationResponse
import com.app.navarashtra.Model.ForgotPasswordResponse
import com.app.navarashtra.Model.LoginResponse
import com.app.navarashtra.Model.ManageNotificationsResponse
import com.app.navarashtra.Model.ManageNotificationsUpdateResponse
import com.app.navarashtra.Model.MasterCategoryResponse
import com.app.navarashtra.Model.NewsDetailsResponse
import com.app.navarashtra.Model.NewsListingResponse
import com.app.navarashtra.Model.NotificationDetailedResponse
import com.app.navarashtra.Model.NotificationListingResponse
import com.app.navarashtra.Model.RegisterAppNotificationUserResponse
import com.app.navarashtra.Model.RegisterResponse
import com.app.navarashtra.Model.UpdateFCMTokenResponse
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/**
 * Must end with "/" so that appending "newsapp/scripts/" yields a single separator. The system
 * property SERVER_IP points the app at another server (such as the stand-in on this machine).
 */
val SERVER_IP: String = System.getProperty("SERVER_IP", "https://www.newsportal.example/")

/**
 * Retrofit resolves each relative path below against this prefix, so with the default,
 * Login_User.php becomes SERVER_IP followed by newsapp/scripts/Login_User.php. The prefix is
 * computed once with the file's top-level values, so changing the system property afterwards does
 * not move the client.
 */
val BASE_URL = SERVER_IP + "newsapp/scripts/"

interface ENavApi {
    
    @FormUrlEncoded
    @POST("Register_User.php")
    fun register(@Field("user_data") data : String): Call<RegisterResponse>
    
    @FormUrlEncoded
    @POST("Login_User.php")
    fun login(@Field("login_data") data : String): Call<LoginResponse>
    
    @FormUrlEncoded
    @POST("Register_app_notification_user.php")
    fun registerAppNotificationUser(@Field("app_register_data") data : String): Call<RegisterAppNotificationUserResponse>
    
    @FormUrlEncoded
    @POST("Change_password.php")
    fun changePassword(@Field("change_password") data : String): Call<ChangePasswordResponse>

    @FormUrlEncoded
    @POST("Update_fcm_token.php")
    fun updateFCMToken(@Field("fcm_update_data") data : String): Call<UpdateFCMTokenResponse>

    @FormUrlEncoded
    @POST("forgot_password.php")
    fun forgotPassword(@Field("forgot_password") data : String): Call<ForgotPasswordResponse>

    @FormUrlEncoded
    @POST("master_category.php")
    fun fetchMasterCategory(@Field("version_details") data : String): Call<MasterCategoryResponse>
    
    @FormUrlEncoded
    @POST("news_listing.php")
    fun fetchNewsListing(@Field("news_list") data : String): Call<NewsListingResponse>
    
    @FormUrlEncoded
    @POST("news_listing_tab.php")
    fun newsListingTab(@Field("news_list") data : String): Call<NewsListingResponse>
    
    /**
     * Only the field name and the path tie a call to its server script. Several endpoints reuse a
     * field name, such as details for both news detail calls and the notification detail call, so
     * the name alone does not identify the endpoint.
     */
    @FormUrlEncoded
    @POST("news_details.php")
    fun fetchNewsDetails(@Field("details") data : String): Call<NewsDetailsResponse>
    
    @FormUrlEncoded
    @POST("news_details_tab.php")
    fun newsDetailsTab(@Field("details") data : String): Call<NewsDetailsResponse>
    
    /**
     * Mixes a named part, whose RequestBody keeps its own media type, with an unnamed part.
     * Retrofit accepts a nameless Part only as MultipartBody.Part, which carries its own form-data
     * name and file name.
     */
    @Multipart
    @POST("citizen_data.php")
    fun citizenJournalism(@Part("citizen_detail") data : RequestBody, @Part file: MultipartBody.Part): Call<CitizenDataResponse>
    
    @FormUrlEncoded
    @POST("user_setting_notification_list.php")
    fun fetchUserSettingNotificationsList(@Field("notification_list") data : String): Call<ManageNotificationsResponse>
    
    @FormUrlEncoded
    @POST("user_setting_notification_update.php")
    fun updateUserSettingNotifications(@Field("notify_update") data : String): Call<ManageNotificationsUpdateResponse>
    
    @FormUrlEncoded
    @POST("news_notification_list.php")
    fun fetchNotificationsListing(@Field("user_notification_list") data : String): Call<NotificationListingResponse>
    
    @FormUrlEncoded
    @POST("notification_news_details.php")
    fun fetchNotificationsDetailed(@Field("details") data : String): Call<NotificationDetailedResponse>
    
    @FormUrlEncoded
    @POST("delete_user_notification.php")
    fun deleteNotification(@Field("notify_data") data : String): Call<DeleteNotificationResponse>
    
}
