/*
 * Form field whose text must match the platform email pattern.
 */
package forms.validation

class EmailConfirmState : FormField(::isEmailValid, ::emailValidationError)
