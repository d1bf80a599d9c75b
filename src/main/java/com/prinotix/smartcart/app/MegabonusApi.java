/*
 * Retrofit description of account and profile endpoints with snake_case paths, each called with
 * POST and a single request body. Each method is the Java form of a Kotlin suspend function.
 * Retrofit serializes the @Body object, sends it to the path relative to the configured base URL,
 * and resumes the trailing Continuation with the result.
 */
package com.prinotix.smartcart.app;

import account.AccountDeleteRequest;

import androidx.annotation.Keep;

import com.prinotix.smartcart.data.features.other.TokenRequest;
import com.prinotix.smartcart.data.features.other.UserProfile;
import com.prinotix.smartcart.data.features.setProfile.SetProfileRequest;
import com.prinotix.smartcart.data.repositories.product.OfferRequest;
import com.prinotix.smartcart.data.repositories.product.OfferResponse;

import countries.CountriesRequest;
import countries.CountriesResponse;

import auth.ResetEmailRequest;

import kotlin.coroutines.Continuation;

import language.UserLanguageRequest;

import password.PasswordResetRequest;

import promocode.PromoCodeRequest;

import recovery.RecoverUserRequest;

import retrofit2.Response;

import retrofit2.http.Body;
import retrofit2.http.POST;

import social.SaveSocialRequest;
import social.ServerError;

import app.social.SocialBindingDeleteRequest;

import support.SupportThemesRequest;
import support.SupportThemesResponse;

import auth.Authorization;

@Keep
public interface MegabonusApi {
    /**
     * Response<Object> exposes the status code and headers while leaving the body untyped. HTTP
     * errors come back inside the Response instead of being thrown.
     */
    @POST("set_user_profile_data")
    Object changeProfile(@Body SetProfileRequest setProfileRequest, Continuation<? super Response<Object>> cnt);

    /**
     * Continuation<Object> leaves the result type open, so callers receive an untyped value and
     * must know its shape themselves.
     */
    @POST("check_if_can_recover")
    Object checkDeletedAccount(@Body TokenRequest deleteAccountRequest, Continuation<Object> cnt);

    @POST("get_countries_list")
    Object getCountryList(@Body CountriesRequest request, Continuation<? super Response<CountriesResponse>> cnt);

    @POST("get_offer")
    Object getOffer(@Body OfferRequest request, Continuation<? super Response<OfferResponse>> cnt);

    @POST("support_subjects_list")
    Object getSupportTheme(@Body SupportThemesRequest themeRequest, Continuation<? super Response<SupportThemesResponse>> cnt);

    @POST("author")
    Object getUserInfo(@Body Authorization authorization, Continuation<? super Response<UserProfile>> cnt);

    @POST("recover_user_account")
    Object recoveryUser(@Body RecoverUserRequest sendAuthRequest, Continuation<Object> cnt);

    @POST("update_user_language")
    Object saveCountry(@Body UserLanguageRequest userLanguageRequest, Continuation<? super Response<Object>> cnt);

    @POST("activate_promocode")
    Object activePromoCode(@Body PromoCodeRequest request, Continuation<Object> cnt);

    @POST("reset_password")
    Object changePassword(@Body PasswordResetRequest request, Continuation<? super Response<Object>> cnt);

    @POST("reset_email")
    Object changeEmail(@Body ResetEmailRequest resetEmailRequest, Continuation<? super Response<Object>> cnt);

    @POST("delete_account_request")
    Object deleteAccount(@Body AccountDeleteRequest request, Continuation<Object> cnt);

    /**
     * Even a successful reply body is decoded as ServerError, so callers read both outcomes
     * through that one type.
     */
    @POST("add_binding_to_the_social_network")
    Object addSocialInfo(@Body SaveSocialRequest request, Continuation<? super Response<ServerError>> cnt);

    @POST("delete_binding_to_the_social_network")
    Object delSocialInfo(@Body SocialBindingDeleteRequest request, Continuation<? super Response<Object>> cnt);
}
