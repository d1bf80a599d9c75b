/*
 * Closes the rate dialog, then calls rateApp with the same context.
 */
package com.prinotix.smartcart.ui.screens.profile.views

import android.content.Context
import androidx.compose.runtime.MutableState

// Открываем ссылку для оценки приложения
internal fun DismissRateDialogAndRateEffect(
    context: Context,
    showRateDialog: MutableState<Boolean>
) {
    // The dialog state is set to hidden before rateApp runs.
    setRateDialogVisibleFromUi(showRateDialog, false)
    rateApp(context)

}
