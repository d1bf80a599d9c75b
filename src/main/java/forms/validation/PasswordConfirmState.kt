/*
 * Form field requiring six or more characters, with the password-too-short message.
 */
package forms.validation

class PasswordConfirmState : FormField(::isPasswordValid, ::passwordValidationError)
