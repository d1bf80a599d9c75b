/*
 * Registration screen that collects an email and password, passes them to mRegistrationPresenter
 * and shows the presenter's callbacks as screen changes. onViewCreated binds the views with
 * ButterKnife and wires every listener, so no bound field may be used before it runs. A tap on the
 * registration button sends the field texts to registrationUser. The presenter then answers
 * through the view methods: startSignUp locks the form, showEmailError and showPasswordError mark
 * a field, showFailedSignUp unlocks the form and opens a dialog, and finishRegistration launches
 * HavActivity. The password-visibility state lives in the presenter, not here.
 */
package com.prinotix.smartcart.ui.screens.authentification.registration

import mvp.MvpFragment
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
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
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import app.prefs.AppPreferences
import butterknife.BindView
import butterknife.ButterKnife
import com.prinotix.smartcart.R
import com.prinotix.smartcart.ui.activities.HavActivity
import java.util.Objects

class RegistrationFragment : MvpFragment(), RegistrationView, TextWatcher {

    companion object{
        @JvmField
        var TAG = "RegistrationFragment"
    }

    /**
     * These lateinit views are assigned only by ButterKnife.bind in onViewCreated, so reading any
     * of them earlier throws UninitializedPropertyAccessException.
     */
    @BindView(R.id.mEmailContainer)
    lateinit var mEmailContainer: View
    @BindView(R.id.mPasswordContainer)
    lateinit var mPasswordContainer: View
    @BindView(R.id.mErrorContainer)
    lateinit var mErrorContainer: View
    @BindView(R.id.mClearEmail)
    lateinit var mClearEmail: ImageView
    @BindView(R.id.mPasswordView)
    lateinit var mPasswordView: ImageView
    @BindView(R.id.mContactUs)
    lateinit var mContactUs: TextView
    @BindView(R.id.mErrorText)
    lateinit var mErrorText: TextView
    @BindView(R.id.progress_bar_registration)
    lateinit var progressBarRegistration: FrameLayout
    @BindView(R.id.link_politic_register)
    lateinit var linkPoliticsLogin: TextView
    @BindView(R.id.editEmailRegistration)
    lateinit var editEmailRegistration: EditText
    @BindView(R.id.editPasswordRegistration)
    lateinit var editPasswordRegistration: EditText
    @BindView(R.id.btn_registration)
    lateinit var btnRegistration: Button
    @BindView(R.id.button_back_registration)
    lateinit var buttonBackRegistration: ImageView
    @BindView(R.id.link_conf_auth)
    lateinit var linkConfAuth: TextView

    /**
     * Each showErrorDialog call replaces this reference, and hideError acts on whichever dialog
     * was built last.
     */
    private var mErrorDialog: Dialog? = null

    /**
     * Nothing shown here assigns this. It must be set before any listener wired in onViewCreated
     * fires, or the lateinit access throws.
     */
    lateinit var mRegistrationPresenter: RegistrationPresenter


    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_registration, container, false)
    }

    /**
     * Only the password frame turns red. Both error methods write the same mErrorText, so the
     * later call's message wins. clearErrorState undoes this on the next keystroke in either
     * field.
     */
    override fun showPasswordError(text: String) {
        val drawableError = ResourcesCompat.getDrawable(resources, R.drawable.usual_input_error, null);
        mPasswordContainer.background = drawableError
        mErrorContainer.visibility = View.VISIBLE
        mErrorText.text = text
    }

    /**
     * The fragment's own TextWatcher callbacks do nothing; the anonymous watchers added in
     * onViewCreated handle field edits.
     */
    override fun afterTextChanged(editable: Editable) {

    }

    override fun showEmailError(text: String) {
        val drawableError = ResourcesCompat.getDrawable(resources, R.drawable.usual_input_error, null);
        mEmailContainer.background = drawableError
        mErrorContainer.visibility = View.VISIBLE
        mErrorText.text = text
    }

    override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

    }

    /**
     * If no installed app can handle the ACTION_VIEW intent, the exception is caught and only its
     * stack trace is printed, so the screen shows no feedback.
     */
    override fun openUrl(url: String) {
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (activityNotFoundException: ActivityNotFoundException) {
            activityNotFoundException.printStackTrace()
        }
    }

    /**
     * Closes only the error dialog; the red field styling stays until the user edits a field.
     */
    override fun hideError() {
        if (mErrorDialog != null) {
            if (mErrorDialog!!.isShowing) mErrorDialog!!.dismiss()
        }
    }

    override fun startSignUp() {
        setLoading(true)
    }

    override fun finishRegistration() {
        // With CLEAR_TOP, if HavActivity is already in the back stack, the activities above it are
        // finished instead of a second copy being stacked.
        val intent = Intent(requireContext(), HavActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ButterKnife.bind(this, view)

        Log.d("my", "___RegistrationFragment")

        editPasswordRegistration.inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD
        // Masking comes from this transformation method, which the eye toggle below swaps out.
        editPasswordRegistration.transformationMethod = PasswordTransformationMethod()

        buttonBackRegistration.setOnClickListener{

            requireActivity().finish()

        }

        linkPoliticsLogin.setOnClickListener {
            // The presenter receives a key string rather than a URL.
            mRegistrationPresenter.onLinkClick("URL_USER_POLICE")
        }

        linkConfAuth.setOnClickListener {
            mRegistrationPresenter.onLinkClick("URL_USER_CONF")
        }


        // The email is written to AppPreferences as soon as the button is tapped, before the
        // presenter reports whether registration succeeded.
        btnRegistration.setOnClickListener {
            val email = editEmailRegistration.text.toString()
            val password = editPasswordRegistration.text.toString()
            mRegistrationPresenter.registrationUser(email, password)
            val pref = AppPreferences()
            pref.setConfirmEmail(editEmailRegistration.text.toString())
        }

        linkConfAuth.setOnClickListener {
            mRegistrationPresenter.onLinkClick("URL_USER_CONF")
        }

        editEmailRegistration.addTextChangedListener(this)
        editPasswordRegistration.addTextChangedListener(this)

        // Any edit to the email, including clearing it, resets the error styling on both fields.
        // It also shows the clear button only while the field holds at least one character.
        editEmailRegistration.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int,
                                           after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int,
                                       count: Int) {

                clearErrorState()
                if(s.isNotEmpty()){
                    mClearEmail.visibility = View.VISIBLE
                }else{
                    mClearEmail.visibility = View.GONE
                }
            }

            override fun afterTextChanged(s: Editable) {

            }
        })

        // Password edits only clear the error state; this field has no clear button.
        editPasswordRegistration.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int,
                                           after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int,
                                       count: Int) {

                clearErrorState()
            }

            override fun afterTextChanged(s: Editable) {

            }
        })

        // The presenter's isPasswordShow flag decides the direction. When it is false, a tap
        // switches to HideReturnsTransformationMethod (plain text), sets the flag to true and
        // shows eye_open. The next tap masks the text again and shows eye_close.
        mPasswordView.setOnClickListener{

            if (mRegistrationPresenter.isPasswordShow) {
                editPasswordRegistration.transformationMethod = PasswordTransformationMethod.getInstance()
                 mRegistrationPresenter.isPasswordShow = false
                val mEyeOpen = ResourcesCompat.getDrawable(resources, R.drawable.eye_close, null);
                mPasswordView.setImageDrawable(mEyeOpen)
            }
            else{
                editPasswordRegistration.transformationMethod = HideReturnsTransformationMethod.getInstance()
                mRegistrationPresenter.isPasswordShow = true
                val mEyeClose = ResourcesCompat.getDrawable(resources, R.drawable.eye_open, null);
                mPasswordView.setImageDrawable(mEyeClose)
            }
            // After the swap, the caret is placed after the last character; for example, an
            // 8-character password puts it at position 8.
            val pos: Int = editPasswordRegistration.length()
            Selection.setSelection(editPasswordRegistration.text, pos)

        }

        mContactUs.setOnClickListener {
            // Intentionally does nothing
        }

        // setText("") triggers the email watcher above, which hides this button again and clears
        // any error styling.
        mClearEmail.setOnClickListener {
            editEmailRegistration.setText("")
        }

        // This changes the background of the whole host activity window, not just this fragment's
        // view.
        requireActivity().window.setBackgroundDrawableResource(R.drawable.fon11)

    }

    /**
     * Passing true shows the progress overlay and disables the back button, the policy link, the
     * registration button and both input fields. Passing false reverses all of them.
     */
    fun setLoading(loading: Boolean) {
        progressBarRegistration.visibility = if(loading) View.VISIBLE else View.GONE
        buttonBackRegistration.isEnabled = !loading
        linkPoliticsLogin.isEnabled = !loading
        btnRegistration.isEnabled = !loading
        editEmailRegistration.isEnabled = !loading
        editPasswordRegistration.isEnabled = !loading
    }

    /**
     * Both containers get the same drawable object, and the shared error text is hidden.
     */
    fun clearErrorState() {
        val mLoginBackground = ResourcesCompat.getDrawable(resources, R.drawable.check_dialog_background, null);
        mPasswordContainer.background = mLoginBackground
        mEmailContainer.background = mLoginBackground

        mErrorContainer.visibility = View.GONE
    }

    override fun showFailedSignUp(error: Int?) {
        // The form is unlocked again, so the fields can be corrected once the dialog is closed.
        setLoading(false)
        // The Int is used as a string resource id by showErrorDialog.
        showErrorDialog(error!!)
    }

    /**
     * The dialog has no title, a transparent window background so the layout's own shape shows,
     * and setCancelable(false), so back presses and outside taps do not close it. Its body text
     * comes from getString(codeError), so codeError must be a valid string resource id.
     */
    fun showErrorDialog( codeError: Int) {

        mErrorDialog = Dialog(requireContext())
        mErrorDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        mErrorDialog!!.setContentView( R.layout.check_dialog)
        val window = mErrorDialog!!.window
        Objects.requireNonNull(window)?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mErrorDialog!!.setCancelable(false)
        val dialogBodyText = mErrorDialog!!.findViewById<View>(R.id.textView_signup_failed) as TextView
        dialogBodyText.text = getString(codeError)
        val dialogOkLayout = mErrorDialog!!.findViewById<LinearLayout>(R.id.layout_try_again)

        // The tap goes through the presenter's dismissView rather than dismissing the dialog here.
        dialogOkLayout.setOnClickListener {
            mRegistrationPresenter.dismissView()
        }

        mErrorDialog!!.show()

    }

    override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {

    }



}
