/*
 * Drives the authentication screen. Social sign-in results from Facebook, Google, VK and
 * Odnoklassniki arrive through onEvent and are turned into a SocialAuthRequest by authenticate.
 * signIn then either hands the request back to the screen as AuthState.SignIn when no email is
 * known, or sends it to AuthRepository. The two inner FlowCollector classes collect the repository
 * flows: Google first exchanges its ID token for a server social token and re-enters authenticate,
 * while the sign-in collector stores the session in AppPreferences and emits AuthState.Success.
 * Error bodies from either collector, or from AuthEvent.ResponseError, go through
 * handleAuthResponse, which maps the server's errorReason to a dialog or to navigation to
 * AccountConfirm. All screen state lives in the single _authState flow.
 */
package com.prinotix.smartcart.ui.screens.authentification.authscreen

import kotlinx.coroutines.Dispatchers
import android.os.Bundle
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import auth.GoogleAuthRequest
import auth2.SocialAuthRequest
import login.state.ErrorModel
import login.state.AuthEvent
import login.state.AuthState
import com.prinotix.smartcart.R
import com.prinotix.smartcart.app.App
import com.prinotix.smartcart.common.network.ApiResult
import com.prinotix.smartcart.data.features.authorization.AuthResponse
import com.prinotix.smartcart.data.repositories.auth.AuthRepository
import com.facebook.GraphRequest
import com.google.gson.Gson
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import androidx.navigation.NavController
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import odnoklassniki.OdnoklassnikiUser
import org.json.JSONException
import app.prefs.AppPreferences
import signin.SignInTracker

/**
 * A view model class for Authentication Screen
 */
@HiltViewModel
class AuthViewModel @Inject constructor(
    private val authRepository: AuthRepository,
) : ViewModel() {

    // Navigation controller used by the screen
    lateinit var navController: NavController

    // Contains the authentication state for current screen
    private val _authState = MutableStateFlow<AuthState>(
        AuthState.Content(
            isProgressVisible = false,
            dialogState = ErrorModel(showMessage = false)
        )
    )

    // Exposes authentication state
    val authState: StateFlow<AuthState> get() = _authState

    /**
     * A class to collect resulting flow data from the auth repository method of signing in
     */
    private inner class SignInEmitter(
        private val authentication: SocialAuthRequest
    ) : FlowCollector<ApiResult<AuthResponse>> {

        /**
         * Handles and emits a result of the given flow
         */
        override suspend fun emit(value: ApiResult<AuthResponse>) {
            // On success the token and the user id are saved and the success state is emitted,
            // on error the error response is handled
            if (value is ApiResult.SuccessResult) {
                // value.data may be null; then both preferences are set to null and
                // SignInTracker.onSignedIn receives null together with the provider of the request
                // this collector was built with.
                with(value.data) {
                    AppPreferences().userToken = this?.token
                    AppPreferences().userId = this?.user_id
                    SignInTracker.onSignedIn(this, authentication.provider)
                }

                _authState.emit(AuthState.Success)
            } else if (value is ApiResult.ErrorResult) {
                // value.message is treated as the raw JSON error body, which handleAuthResponse
                // parses to choose a dialog or navigation.
                handleAuthResponse(value.message)
            } else if (value is ApiResult.NoInternetResult) {
                showErrorMessage(R.string.no_internet)
            }
        }
    }

    /**
     * A class to collect resulting flow data from the auth repository method
     * of getting google token via code
     */
    private inner class GoogleAuthEmitter(
        private val email: String?,
    ) : FlowCollector<ApiResult<AuthResponse>> {
        override suspend fun emit(value: ApiResult<AuthResponse>) {
            if (value is ApiResult.SuccessResult) {
                with(value.data) {
                    // A successful result here is not yet a session: the server's social_token,
                    // possibly null, becomes the access token of a second, Google-provider
                    // sign-in, using the email captured when this collector was created.
                    this?.data?.social_token.run { authenticate(
                        email = email,
                        provider = SocialAuthRequest.Provider.google.toString(),
                        accessToken = this)
                    }
                }
            } else if (value is ApiResult.ErrorResult) {
                handleAuthResponse(value.message)
            } else if (value is ApiResult.NoInternetResult) {
                showErrorMessage(R.string.no_internet)
            }
        }
    }

    /**
     * Shows an error dialog with the given message
     */
    private fun showErrorMessage(messageId: Int) {
        // Launching rather than suspending lets plain and suspend code call this alike; the
        // emitted dialog state also clears any progress indicator set by setLoadingState.
        viewModelScope.launch {
            // The text is resolved through App.instance's context, so messageId must be a string
            // resource id.
            val message = App.instance.context
                .getString(messageId)

            _authState.emit(
                AuthState.Content(
                    isProgressVisible = false,
                    dialogState = ErrorModel(
                        showMessage = true,
                        message = message
                    )
                )
            )
        }
    }

    /**
     * Shows the progress indicator and hides any dialog; callers run it just before a repository
     * call or remote request.
     */
    private suspend fun setLoadingState() {
        _authState.emit(
            AuthState.Content(
                isProgressVisible = true,
                dialogState = ErrorModel(showMessage = false)
            )
        )
    }

    private fun signIn(authentication: SocialAuthRequest) {
        // Without an email the sign-in is not performed here, the request is passed on to the
        // screen through the state instead
        if (authentication.email == null) {
            viewModelScope.launch {
                // An AuthEvent.SignInEvent that carries an email brings the request back through
                // authenticate and, with the email set, on to the repository.
                _authState.emit(AuthState.SignIn(authentication))
            }
        } else viewModelScope.launch(Dispatchers.IO) {
            setLoadingState()
            // The flow is collected on Dispatchers.IO, so SignInEmitter's preference writes and
            // state emissions run there too.
            authRepository.signInWithSocial(authentication)
                .collect(SignInEmitter(authentication))
        }
    }

    /**
     * Processes the result by case provided by response body of auth response body
     */
    private suspend fun handleAuthResponse(json: String?) {
        // Any exception inside, such as malformed JSON or a body that Gson turns into null so that
        // reading its fields fails, ends in the generic auth error.
        try {
            val errorModel = Gson().fromJson(json, AuthResponse::class.java)

            errorModel.run {
                // A social token in the error body is saved before the reason is looked at,
                // whatever that reason turns out to be.
                errorModel.data?.social_token?.run {
                    AppPreferences().userSocialToken = this
                }

                errorModel.errorReason?.let {
                    // A reason without a branch here, or a null reason, shows the generic auth
                    // error, which also hides a progress indicator set earlier.
                    when (it) {
                        "email_exist", "show_pass_confirm_form" -> {
                            // Runs on viewModelScope's main dispatcher, where NavController calls
                            // belong, even when this method was reached from an IO coroutine.
                            viewModelScope.launch {
                                _authState.emit(
                                    AuthState.Content(
                                        isProgressVisible = false,
                                        dialogState = ErrorModel(showMessage = false)
                                    )
                                )

                                // The parsed response is put on the current back stack entry
                                // before navigating, so it stays on the entry that will lie
                                // beneath AccountConfirm. navController is lateinit and must have
                                // been set by a provider handler before this runs.
                                navController.currentBackStackEntry
                                    ?.savedStateHandle
                                    ?.set("errorModel", errorModel)

                                navController.navigate("AccountConfirm") {
                                    // launchSingleTop keeps a second AccountConfirm from being
                                    // pushed when one is already on top.
                                    launchSingleTop = true
                                }
                            }
                        }
                        "wrong_email" -> {
                            // wrong_email and no_email show the same message, as do wrong_password
                            // and wrong_email_password.
                            showErrorMessage(R.string.error_message_invalid_email)
                        }
                        "email_not_exist" -> {
                            showErrorMessage(R.string.error_message_email_not_exist)
                        }
                        "pass_email_form" -> {
                            // A provider that matches none of these three shows the generic auth
                            // error, and the preferences are still cleared below.
                            errorModel.provider?.let {
                                when {
                                    it == SocialAuthRequest.Provider.vk.toString() ->
                                        showErrorMessage(R.string.vk_error_social_auth)
                                    it == SocialAuthRequest.Provider.facebook.toString() ->
                                        showErrorMessage(R.string.facebook_error_social_auth)
                                    it == SocialAuthRequest.Provider.odnoklassniki.toString() ->
                                        showErrorMessage(R.string.odnoklassniki_error_social_auth)
                                    else -> showErrorMessage(R.string.auth_error)
                                }
                            } ?: showErrorMessage(R.string.auth_error)

                            // This also runs for a null provider, after the generic error has been
                            // launched.
                            AppPreferences().clear2()
                        }
                        "wrong_password" -> {
                            showErrorMessage(R.string.error_message_wrong_password)
                        }
                        "no_email" -> {
                            showErrorMessage(R.string.error_message_invalid_email)
                        }
                        "wrong_email_password" -> {
                            showErrorMessage(R.string.error_message_wrong_password)
                        }
                        "wrong_social_auth" -> {
                            showErrorMessage(R.string.error_message_register_with_social)
                        }
                        "code_is_undefined" -> {
                            // Nothing here for now
                        }
                        "unknown_email" -> {
                            showErrorMessage(R.string.error_message_unknown_email)
                        }
                        else -> {
                            showErrorMessage(R.string.auth_error)
                        }
                    }
                } ?: showErrorMessage(R.string.auth_error)
            }
        } catch (e: java.lang.Exception) {
            // The exception is only printed; the user sees the generic auth error, which also
            // hides a visible progress indicator.
            e.printStackTrace()
            showErrorMessage(R.string.auth_error)
        }
    }

    // Handles the result of the Facebook login
    private fun handleFacebookEvent(event: AuthEvent.FacebookEvent) {
        // The isError flag alone selects the path; on success, event.navController must be
        // non-null or the !! throws before any request is made.
        if (!event.isError) {
            // Get navigation controller for further transaction process.
            navController = event.navController!!

            // Get result successfully
            val result = event.result

            // Get access token for requesting further data
            val accesToken = result?.accessToken?.token

            // Get user details
            val request = GraphRequest.newMeRequest(result?.accessToken) { obj, _ ->
                try {
                    // Here, we authenticate user on given JSON object
                    authenticate(
                        email = obj?.getString("email"),
                        provider = SocialAuthRequest.Provider.facebook.toString(),
                        accessToken = accesToken)
                } catch (e: JSONException) {
                    // A response without an email field makes getString throw, so this path never
                    // authenticates and leaves the state unchanged; a null obj instead reaches
                    // authenticate with a null email.
                    Log.e("emailUser", "")
                }
            }

            val parameters = Bundle()
            // Asks the Graph API for the email field only, the one field the callback reads.
            parameters.putString("fields", "email")
            request.parameters = parameters
            // The request runs asynchronously and this method returns at once; no loading state is
            // shown until signIn reaches the repository.
            request.executeAsync()
        } else showErrorMessage(R.string.google_so_error)
    }

    /**
     * The token's email and access token are passed on as they are; a missing email makes signIn
     * hand the request back as AuthState.SignIn.
     */
    private fun handleVkEvent(event: AuthEvent.VkEvent) {
        // Get navigation controller for further transaction process.
        navController = event.navController

        // Store the social access token
        AppPreferences().userSocialToken = event.token.accessToken

        authenticate(
            email = event.token.email,
            provider = SocialAuthRequest.Provider.vk.toString(),
            accessToken = event.token.accessToken)
    }

    private fun handleOdnoklassnikiEvent(event: AuthEvent.OdnoklassnikiEvent) {
        Log.e("AUTH", "ODN")
        // Get navigation controller for further transaction process.
        navController = event.navController

        // The whole exchange runs on Dispatchers.IO, with progress shown before the user request
        // starts.
        viewModelScope.launch(Dispatchers.IO) {
            setLoadingState()

            try {
                // org.json's getString throws when access_token is absent, which lands in the
                // catch below.
                val accessToken = event.response.getString("access_token")

                // A null body parses to a null user, and reading its email then throws into the
                // same catch.
                val userJson: String? = event.odnoklassniki.request("users.getCurrentUser", null)
                val parser = Gson()
                val user = parser.fromJson(userJson, OdnoklassnikiUser::class.java);

                // When an email is present, signIn launches its own coroutine and sets the loading
                // state again before the repository call.
                authenticate(
                    email = user.email,
                    provider = SocialAuthRequest.Provider.odnoklassniki.toString(),
                    accessToken = accessToken)
            } catch (e: Exception) {
                // Every failure here shows the same message, which also replaces the progress
                // state set above.
                showErrorMessage(R.string.google_so_error)
            }
        }
    }

    private fun handleGoogleEvent(event: AuthEvent.GoogleEvent) {
        val result = event.result

        // Gets navigation controller for further transaction process
        navController = event.navController

        viewModelScope.launch(Dispatchers.IO) {
            // result!! throws inside the coroutine if the event has no result; an unsuccessful
            // result only shows an error, without any loading state.
            if (result!!.isSuccess) {
                // Here, the token and email corresponding to the result are received.
                val account = result.signInAccount
                val email = account?.email
                // The ID token is sent as the code; GoogleAuthEmitter later uses the server's
                // social_token as the access token instead.
                val token = account?.idToken

                // Provider is google
                val provider = SocialAuthRequest.Provider.google.toString()

                setLoadingState()

                authRepository.getTokenGoogleWithCode(
                    GoogleAuthRequest(
                        email = email,
                        provider = provider,
                        code = token))
                    .collect(GoogleAuthEmitter(email))
            } else showErrorMessage(R.string.google_so_error)
        }
    }

    /**
     * Every sign-in path ends here: the access token is stored in preferences even when null, and
     * the request is built from the three values unchanged.
     */
    private fun authenticate(
        email: String?,
        provider: String,
        accessToken: String?
    ) {
        // Store the social access token
        AppPreferences().userSocialToken = accessToken

        signIn(
            SocialAuthRequest(
                email = email,
                provider = provider,
                accessToken = accessToken
            )
        )
    }

    /**
     * Emits the same state as performCloseMessage: idle content with no progress and no dialog.
     */
    private fun performBackPressed() {
        viewModelScope.launch {
            _authState.emit(
                AuthState.Content(
                    isProgressVisible = false,
                    dialogState = ErrorModel(showMessage = false)
                )
            )
        }
    }

    private fun performCloseMessage() {
        viewModelScope.launch {
            _authState.emit(
                AuthState.Content(
                    isProgressVisible = false,
                    dialogState = ErrorModel(showMessage = false)
                )
            )
        }
    }

    private fun performParseError(
        event: AuthEvent.ResponseError
    ) {
        viewModelScope.launch {
            // handleAuthResponse suspends, so it needs a coroutine; here the JSON comes from the
            // screen rather than from a repository flow.
            handleAuthResponse(event.json)
        }
    }

    /**
     * The single public entry point forwards each event to one handler; only the provider events
     * set navController.
     */
    fun onEvent(event: AuthEvent) {
        when (event) {
            is AuthEvent.FacebookEvent -> {
                handleFacebookEvent(event)
            }
            is AuthEvent.GoogleEvent -> {
                handleGoogleEvent(event)
            }
            is AuthEvent.OdnoklassnikiEvent -> {
                handleOdnoklassnikiEvent(event)
            }
            is AuthEvent.VkEvent -> {
                handleVkEvent(event)
            }
            AuthEvent.CloseMessage -> {
                performCloseMessage()
            }
            is AuthEvent.ResponseError -> {
                performParseError(event)
            }
            is AuthEvent.SignInEvent -> {
                // A null provider becomes an empty string, and the email comes from the event
                // itself rather than from its request.
                authenticate(
                    email = event.email,
                    provider = event.request.provider.orEmpty(),
                    accessToken = event.request.accessToken
                )
            }
            AuthEvent.Back -> {
                performBackPressed()
            }
            is AuthEvent.ShowError -> {
                showErrorMessage(event.messageId)
            }
        }
    }
}
