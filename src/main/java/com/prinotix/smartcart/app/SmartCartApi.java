/*
 * Retrofit description of the account and product service: authentication, notifications, saved
 * products, support messages and settings, each sent as POST with a request body to mostly
 * camelCase paths. Each method is the Java form of a Kotlin suspend function whose result arrives
 * through the trailing Continuation. Several paths are shared by more than one method with
 * different body or result types.
 */
package com.prinotix.smartcart.app;

import model.AdFoxRequest;
import ads.user.AdFoxResponse;

import androidx.annotation.Keep;

import request.EmailAuthRequest;
import auth.GoogleAuthRequest;
import auth2.SocialAuthRequest;

import com.prinotix.smartcart.data.features.authorization.AuthResponse;
import com.prinotix.smartcart.data.features.getProfile.GetProfileRequest;
import com.prinotix.smartcart.data.features.getProfile.ProfileResponse;
import com.prinotix.smartcart.data.features.notifList.NotificationList;
import com.prinotix.smartcart.data.features.notifList.NotificationListRequest;
import com.prinotix.smartcart.data.features.other.FilteredRequest;
import com.prinotix.smartcart.data.features.other.PasswordRecoveryRequest;
import com.prinotix.smartcart.data.features.other.RegistrationWithEmail;
import com.prinotix.smartcart.data.features.other.ThemeRequest;
import com.prinotix.smartcart.data.features.priceHistory.PriceHistoryRequest;
import com.prinotix.smartcart.data.features.priceHistory.PriceHistoryResponse;
import com.prinotix.smartcart.data.features.settingsNotification.NotificationSettingsResponse;
import com.prinotix.smartcart.data.features.settingsNotification.SettingsNotificationRequest;
import com.prinotix.smartcart.data.repositories.offer.OffersListRequest;

import auth2.ConfirmPasswordResponse;

import auth.ResetEmailRequest;

import eventlog.EventLogRequest;

import featuring.FeaturingClickRequest;
import featuring.FeaturingResponse;

import itemparams.ItemParamsRequest;

import kotlin.coroutines.Continuation;

import okhttp3.RequestBody;

import notificationsettings.NotificationSettingsUpdate;

import notifycount.NotifyCountRequest;
import notifycount.NotifyCountResponse;

import app.request.NotifyReadRequest;

import password.PasswordResetRequest;

import productinfo.ProductInfoRequest;
import productinfo.ProductInfoResponse;

import app.data.dto.MyProductsRequest;
import app.data.dto.ProductsPage;

import retrofit2.Response;

import retrofit2.http.Body;
import retrofit2.http.POST;

import saveproduct.SaveProductRequest;

import social.SaveSocialRequest;
import social.ServerError;

import app.social.SocialBindingDeleteRequest;

import support.MessageImagesResponse;
import support.SupportRequest;
import support.SupportThemesRequest;
import support.SupportThemesResponse;

import session.TrackRestartRequest;

import trackstop.TrackStopRequest;

import user.UserStatisticRequest;

import usersettings.UserSettingsRequest;
import usersettings.UserSettingsResponse;

@Keep
public interface SmartCartApi {
    /**
     * Response-wrapped: callers check isSuccessful and the status code themselves instead of
     * catching exceptions.
     */
    @POST("getNotifyCount")
    Object notifyCount(@Body NotifyCountRequest notifyCountRequest, Continuation<? super Response<NotifyCountResponse>> cnt);

    @POST("getSupportSubjects")
    Object getSupportTheme(@Body SupportThemesRequest themeRequest, Continuation<? super Response<SupportThemesResponse>> cnt);

    @POST("getUserSettings")
    Object getUserSettings(@Body UserSettingsRequest userSettingsRequest, Continuation<? super Response<UserSettingsResponse>> cnt);

    @POST("getFaqInfo")
    Object getSupportQuestion(@Body ThemeRequest request, Continuation<? super Response<Object>> cnt);

    @POST("markAsReadNotify")
    Object notifyRead(@Body NotifyReadRequest notifyReadRequest, Continuation<? super Response<Object>> cnt);

    @POST("reg")
    Object signUp(@Body RegistrationWithEmail authRequest, Continuation<? super Response<AuthResponse>> cnt);

    /**
     * Three methods post to auth with different body types: email, social and Google code. Each
     * body is serialized from its own fields, and all three decode an AuthResponse.
     */
    @POST("auth")
    Object signInWithEmail(@Body EmailAuthRequest authRequest, Continuation<? super Response<AuthResponse>> cnt);

    @POST("auth")
    Object signInWithSocial(@Body SocialAuthRequest authRequest, Continuation<? super Response<AuthResponse>> cnt);

    @POST("auth")
    Object getTokenGoogleWithCode(@Body GoogleAuthRequest authRequest, Continuation<? super Response<AuthResponse>> cnt);

    /**
     * recoveryPassword and recoveryPassword2 hit the same passrec path with the same body. The
     * second returns only an untyped result, without the Response wrapper.
     */
    @POST("passrec")
    Object recoveryPassword(@Body PasswordRecoveryRequest resetRequest, Continuation<? super Response<AuthResponse>> cnt);

    @POST("passrec")
    Object recoveryPassword2(@Body PasswordRecoveryRequest resetRequest, Continuation<Object> cnt);

    @POST("addProductToUser")
    Object saveProduct(@Body SaveProductRequest saveProductRequest, Continuation<? super Response<Object>> cnt);

    /**
     * The continuation takes ProductsPage directly, so a non-2xx reply throws HttpException
     * instead of returning. getMyProducts, just below, wraps the same page type in Response.
     */
    @POST("getItems")
    Object filterProduct(@Body FilteredRequest filteredRequest, Continuation<? super ProductsPage> cnt);

    @POST("get_items_without_collection")
    Object getMyProducts(@Body MyProductsRequest productsRequest, Continuation<? super Response<ProductsPage>> cnt);

    @POST("resetEmail")
    Object changeEmail(@Body ResetEmailRequest resetEmailRequest, Continuation<Object> cnt);

    /**
     * Bare ServerError result: a success body is decoded into ServerError, and an HTTP error is
     * thrown rather than returned.
     */
    @POST("addBindingToTheSocialNetwork")
    Object addSocialInfo(@Body SaveSocialRequest request, Continuation<? super ServerError> cnt);

    @POST("deleteBindingToTheSocialNetwork")
    Object delSocialInfo(@Body SocialBindingDeleteRequest bindingDeleteRequest, Continuation<Object> cnt);

    @POST("getNotify")
    Object loadNotification(@Body NotificationListRequest notificationRequest, Continuation<? super Response<NotificationList>> cnt);

    @POST("getUserProfileData")
    Object loadProfile(@Body GetProfileRequest profileRequest, Continuation<? super Response<ProfileResponse>> cnt);

    /**
     * Also unwrapped, so failures reach the caller as exceptions and not as a Response.
     */
    @POST("getNotificationSettings")
    Object loadSettingsNotification(@Body SettingsNotificationRequest settings, Continuation<? super NotificationSettingsResponse> cnt);

    @POST("getProductInfo")
    Object getProductInfo(@Body ProductInfoRequest productInfoRequest, Continuation<? super Response<ProductInfoResponse>> cnt);

    @POST("setItemParams")
    Object changeSettingsProduct(@Body ItemParamsRequest itemRequest, Continuation<? super Response<Object>> cnt);

    @POST("setNotificationSettings")
    Object updateSettingsNotification(@Body NotificationSettingsUpdate settings, Continuation<Object> cnt);

    @POST("setUserEventLog")
    Object setEventLog(@Body EventLogRequest eventLogRequest, Continuation<Object> cnt);

    @POST("getOffersList")
    Object loadAllOffers(@Body OffersListRequest eventLogRequest, Continuation<? super Response<Object>> cnt);

    @POST("getFeaturing")
    Object loadFeaturing(@Body FeaturingResponse featuringResponse, Continuation<Object> cnt);

    @POST("clickFeaturing")
    Object featuringClick(@Body FeaturingClickRequest featuringClickRequest, Continuation<Object> cnt);

    @POST("stopTrack")
    Object stopTrack(@Body TrackStopRequest trackStopRequest, Continuation<? super Response<Object>> cnt);

    @POST("restartTrack")
    Object restartTrack(@Body TrackRestartRequest restartRequest, Continuation<Object> cnt);

    @POST("getUserInfo")
    Object userStatistic(@Body UserStatisticRequest userStatisticRequest, Continuation<Object> cnt);

    /**
     * The two support-message methods share supportMessageNew and both decode
     * MessageImagesResponse. This one serializes a SupportRequest, while the next sends a
     * caller-built raw RequestBody such as a multipart form.
     */
    @POST("supportMessageNew")
    Object sendMessageOTRS(@Body SupportRequest messageRequest, Continuation<? super Response<MessageImagesResponse>> cnt);

    @POST("supportMessageNew")
    Object sendMessageImagesOTRS(@Body RequestBody bodyImage, Continuation<? super Response<MessageImagesResponse>> cnt);

    @POST("resetPassword")
    Object changePassword(@Body PasswordResetRequest request, Continuation<? super Response<Object>> cnt);

    @POST("getPriceHistory")
    Object getPriceHistory(@Body PriceHistoryRequest priceHistoryRequest, Continuation<? super Response<PriceHistoryResponse>> cnt);

    /**
     * The other API interface has the same relative path for ad data. The host comes from the base
     * URL of whichever Retrofit instance builds this interface.
     */
    @POST("get_data_for_adfox")
    Object loadAdfoxData(@Body AdFoxRequest request, Continuation<? super Response<AdFoxResponse>> cnt);

    /**
     * confirmEmail and confirmPassword share the SocialAuthRequest body and the
     * ConfirmPasswordResponse result, and differ only in path.
     */
    @POST("emailConfirmForm")
    Object confirmEmail(@Body SocialAuthRequest request, Continuation<? super Response<ConfirmPasswordResponse>> cnt);

    @POST("passConfirmForm")
    Object confirmPassword(@Body SocialAuthRequest request, Continuation<? super Response<ConfirmPasswordResponse>> cnt);
}
