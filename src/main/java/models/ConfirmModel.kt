package models

/** The texts of the "check your mail" step: its title, its body and its button's label. */
class ConfirmModel(val title: String, val body: String, val buttonText: String)
