/*
 * Login screen built on classic Views: it inflates fragment_login, binds its views with
 * ButterKnife and passes login and document-link taps to mLoginPresenter. The presenter also holds
 * the password-visibility flag that the eye icon reads and flips. Results come back through the
 * LoginView overrides at the end: startSignIn and finishSignIn turn the loading state on and off,
 * the show*Error methods mark fields red, and finishLogin opens HavActivity. Any edit in either
 * field calls resetErrorState, so field error marks last only until the user types again.
 */
package com.prinotix.smartcart.ui.screens.authentification.login

import mvp.MvpFragment
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.Selection
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import butterknife.BindView
import butterknife.ButterKnife
import com.prinotix.smartcart.R
import com.prinotix.smartcart.ui.activities.HavActivity
import com.prinotix.smartcart.ui.screens.authentification.recovery.recoverypassword.RecoveryPasswordFragment
import com.prinotix.smartcart.ui.screens.authentification.sendmessage.MessageActivity

class LoginFragment : MvpFragment(), LoginView {

    companion object {
        @JvmField
        var TAG = "LoginFragment"
    }

    private var mErrorDialog: Dialog? = null
    /**
     * This is lateinit, so it must be assigned before any click listener below fires. Otherwise
     * the first tap throws UninitializedPropertyAccessException.
     */
    lateinit var mLoginPresenter: LoginPresenter

    @BindView(R.id.buttonBackLogin)
    lateinit var buttonBackLogin: ImageView

    @BindView(R.id.frag_login__edit_email_login)
    lateinit var editEmailLogin: EditText

    @BindView(R.id.frag_login__edit_password_login)
    lateinit var editPasswordLogin: EditText

    @BindView(R.id.frag_login__btn_login)
    lateinit var btnLogin: Button

    @BindView(R.id.frag_login__link_privacy_policy)
    lateinit var linkPoliticsLogin: TextView

    @BindView(R.id.frag_login__link_confidential_auth)
    lateinit var linkConfAuth: TextView

    @BindView(R.id.frag_login__text_password_recovery)
    lateinit var textRecoveryPassword: TextView

    @BindView(R.id.frag_login__progress_bar)
    lateinit var progressBarLogin: FrameLayout

    /**
     * mErrorContainer and mErrorText hold the single shared message for email and password field
     * errors.
     */
    @BindView(R.id.error_container)
    lateinit var mErrorContainer: View

    @BindView(R.id.error_text)
    lateinit var mErrorText: TextView

    @BindView(R.id.frag_login__link_contact_us)
    lateinit var mContactUs: TextView

    @BindView(R.id.email_container)
    lateinit var mEmailContainer: View

    @BindView(R.id.password_layout_container)
    lateinit var mPasswordContainer: View

    @BindView(R.id.password_input_image)
    lateinit var mPasswordView: ImageView

    @BindView(R.id.clear_button_email)
    lateinit var mClearEmail: ImageView

    /**
     * This separate container holds the sign-in failure message. Only showSignInFailed shows it;
     * the field-error methods hide it.
     */
    @BindView(R.id.password_error_container)
    lateinit var mAuthErrorContainer: View

    @BindView(R.id.password_error_text)
    lateinit var mAuthErrorText: TextView

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_login, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Binding must come before every line below, since they all use bound views.
        ButterKnife.bind(this, view)

        Log.d("my", "___LoginFragment")

        editPasswordLogin.inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD
        // The password starts masked. The eye-icon listener swaps this transformation later.
        editPasswordLogin.transformationMethod = PasswordTransformationMethod.getInstance()

        // Back finishes the whole hosting activity rather than popping a fragment.
        buttonBackLogin.setOnClickListener { activity?.finish() }
        btnLogin.setOnClickListener {
            val email = editEmailLogin.text.toString()
            val password = editPasswordLogin.text.toString()

            // The raw field text is passed as typed: untrimmed, and possibly empty.
            mLoginPresenter.loginUser(email, password)
        }

        //Click on link Politics
        linkPoliticsLogin.setOnClickListener {
            // Only a fixed key name is passed here, not an address.
            mLoginPresenter.openDocument("URL_USER_POLICE")
        }

        //Click on link Politics
        linkConfAuth.setOnClickListener {
            mLoginPresenter.openDocument("URL_USER_CONF")
        }

        //Click on Recovery Password
        textRecoveryPassword.setOnClickListener {
            val email = editEmailLogin.text.toString()
            // The recovery screen replaces this one in act_login__container with the current email
            // prefilled. Adding it to the back stack under TAG lets Back return here.
            parentFragmentManager.beginTransaction()
                .replace(
                    R.id.act_login__container,
                    RecoveryPasswordFragment.newInstance(email),
                    "RecoveryPasswordFragment"
                )
                .addToBackStack(TAG)
                .commit()
        }

        editEmailLogin.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Resetting restores both field borders and hides mErrorContainer.
                // mAuthErrorContainer is left as it is.
                resetErrorState()
                // The clear button shows only while the email field has text. For example,
                // deleting the last character hides it.
                if (s.isNotEmpty()) {
                    mClearEmail.visibility = View.VISIBLE
                } else {
                    mClearEmail.visibility = View.GONE
                }
            }

            override fun afterTextChanged(s: Editable) {}
        })

        editPasswordLogin.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                resetErrorState()
            }

            override fun afterTextChanged(s: Editable) {
            }
        })

        // The presenter's flag decides the direction. HideReturnsTransformationMethod shows the
        // password as plain text, and the eye icon changes to match.
        mPasswordView.setOnClickListener {
            //Шоу пароль или закрыть пароль

            if (mLoginPresenter.isPasswordShow()) {
                editPasswordLogin.transformationMethod = PasswordTransformationMethod.getInstance()
                mLoginPresenter.setPasswordShow(false)
                val drawable = ResourcesCompat.getDrawable(resources, R.drawable.ic_eye_check, null)
                mPasswordView.setImageDrawable(drawable)
            } else {
                editPasswordLogin.transformationMethod = HideReturnsTransformationMethod.getInstance()
                mLoginPresenter.setPasswordShow(true)
                val drawable = ResourcesCompat.getDrawable(resources, R.drawable.ic_eye_uncheck, null)
                mPasswordView.setImageDrawable(drawable)
            }
            // Moving the selection to length() puts the cursor after the last character, so typing
            // continues at the end after the switch.
            val pos = editPasswordLogin.length()
            Selection.setSelection(editPasswordLogin.text, pos)
        }

        mContactUs.setOnClickListener { startActivity(Intent(activity, MessageActivity::class.java)) }

        // Clearing the text fires onTextChanged above, which hides this button again and resets
        // the error marks.
        mClearEmail.setOnClickListener { editEmailLogin.setText("") }

        // This sets the background of the whole activity window, so it stays after the fragment is
        // replaced.
        requireActivity().window.setBackgroundDrawableResource(R.drawable.background_auth_screen)
    }

    /**
     * Loading disables the main inputs and links. linkConfAuth, mContactUs, mPasswordView and
     * mClearEmail stay enabled.
     */
    private fun setLoading(isLoading: Boolean) {
        progressBarLogin.visibility = if (isLoading) View.VISIBLE else View.GONE
        btnLogin.isEnabled = !isLoading
        textRecoveryPassword.isEnabled = !isLoading
        linkPoliticsLogin.isEnabled = !isLoading
        buttonBackLogin.isEnabled = !isLoading
        editEmailLogin.isEnabled = !isLoading
        editPasswordLogin.isEnabled = !isLoading
    }

    override fun finishLogin() {
        val intent = Intent(requireContext(), HavActivity::class.java)
        // CLEAR_TOP removes activities above an existing HavActivity. This fragment does not
        // finish its own activity here.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
    }

    /**
     * Both containers get the same drawable instance.
     */
    fun resetErrorState() {
        val drawable = ResourcesCompat.getDrawable(resources, R.drawable.border_radius_area, null)
        mPasswordContainer.background = drawable
        mEmailContainer.background = drawable
        mErrorContainer.visibility = View.GONE
    }

    /**
     * The message goes into the shared mErrorText, so a later showPasswordError overwrites it. The
     * password border keeps whatever state it had.
     */
    override fun showEmailError(text: String) {
        mAuthErrorContainer.visibility = View.GONE
        val drawableEmail = ResourcesCompat.getDrawable(resources, R.drawable.border_radius_area_red, null)
        mEmailContainer.background = drawableEmail
        mErrorContainer.visibility = View.VISIBLE
        mErrorText.text = text
    }

    override fun showPasswordError(text: String) {
        mAuthErrorContainer.visibility = View.GONE
        val drawablePassword = ResourcesCompat.getDrawable(resources, R.drawable.border_radius_area_red, null)
        mPasswordContainer.background = drawablePassword
        mErrorContainer.visibility = View.VISIBLE
        mErrorText.text = text
    }

    /**
     * When isEmpty is true, messageRes is ignored and the container shows whatever text
     * mAuthErrorText already holds.
     */
    override fun showSignInFailed(messageRes: Int, isEmpty: Boolean) {
        if (isEmpty) {
            mAuthErrorContainer.visibility = View.VISIBLE
        } else {
            mAuthErrorContainer.visibility = View.VISIBLE
            mAuthErrorText.text = getString(messageRes)
        }
    }

    /**
     * startSignIn and finishSignIn bracket one loading period. If finishSignIn never comes, the
     * inputs stay disabled.
     */
    override fun startSignIn() {
        setLoading(true)
    }

    /**
     * If no app can handle the URI, the exception is only printed to the log and the user sees
     * nothing.
     */
    override fun openUrl(url: String) {
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }

    override fun finishSignIn() {
        setLoading(false)
    }
}
