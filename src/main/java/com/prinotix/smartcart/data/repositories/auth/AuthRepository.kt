/*
 * Exposes email confirmation, password, support and sign-in or sign-up network calls as cold flows
 * over the injected RemoteDataSource. Each method wraps one data-source call in the inherited
 * safeApiCall and emits whatever it returns. Nothing runs until a flow is collected, and flowOn
 * moves the request onto Dispatchers.IO while the collector keeps its own context.
 */
package com.prinotix.smartcart.data.repositories.auth

import request.EmailAuthRequest
import auth.GoogleAuthRequest
import auth2.SocialAuthRequest
import com.prinotix.smartcart.common.network.ApiResult
import com.prinotix.smartcart.common.network.BaseApiResponse
import com.prinotix.smartcart.data.RemoteDataSource
import com.prinotix.smartcart.data.features.other.PasswordRecoveryRequest
import com.prinotix.smartcart.data.features.other.RegistrationWithEmail
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import support.SupportRequest

/**
 * Holds no state besides the data source that every method delegates to.
 */
class AuthRepository(private val smartcartService: RemoteDataSource) : BaseApiResponse() {

    /**
     * Only builds the flow; the request is sent again on each collection, so collecting one flow
     * twice repeats the call.
     */
    suspend fun confirmEmail(data: SocialAuthRequest) = flow {
        emit(safeApiCall { smartcartService.confirmEmail(data) })
    }.flowOn(Dispatchers.IO)

    suspend fun confirmPassword(data: SocialAuthRequest) = flow {
        emit(safeApiCall { smartcartService.confirmPassword(data) })
    }.flowOn(Dispatchers.IO)

    suspend fun getTokenGoogleWithCode(authenticationWithGoogle: GoogleAuthRequest) = flow {
        emit(safeApiCall { smartcartService.getTokenGoogleWithCode(authenticationWithGoogle) })
    }.flowOn(Dispatchers.IO)

    suspend fun recoveryPassword(passwordRecovery: PasswordRecoveryRequest) = flow {
        emit(safeApiCall { smartcartService.recoveryPassword(passwordRecovery) })
    }.flowOn(Dispatchers.IO)

    suspend fun sendMessage(requestSendSupport: SupportRequest) = flow {
        emit(safeApiCall { smartcartService.sendMessageOTRS(requestSendSupport) })
    }.flowOn(Dispatchers.IO)


    suspend fun signInWithEmail(authWitEmail: EmailAuthRequest) = flow {
        emit(safeApiCall { smartcartService.signInWithEmail(authWitEmail) })
    }.flowOn(Dispatchers.IO)

    suspend fun signInWithSocial(authentication: SocialAuthRequest) = flow {
        emit(safeApiCall { smartcartService.signInWithSocial(authentication) })
    }.flowOn(Dispatchers.IO)

    suspend fun signUpWithEmail(email: RegistrationWithEmail) = flow {
        // an empty result goes out before the request is made
        emit(ApiResult.EmptyResult())
        // Collectors therefore get two values per collection, and only this second one carries the
        // server response.
        emit(safeApiCall { smartcartService.signUp(email) })
    }.flowOn(Dispatchers.IO)

}
