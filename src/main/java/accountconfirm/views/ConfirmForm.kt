/*
 * The shared frame of the password and e-mail confirm forms. The caller supplies the fields and
 * the button label as slots, and passes the validity and loading flags it derives from its own
 * field state. ConfirmForm keeps no state of its own, so every change comes in as new arguments on
 * recomposition.
 */
package accountconfirm.views

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.prinotix.smartcart.R
import components.EmptyTopAppbar
import components.LoadingAuthView

/**
 * The frame of the password and e-mail forms: a back bar, the form's fields, and its button at the
 * foot, enabled while the field is valid. While the request runs, the loading view covers it.
 */
@Composable
internal fun ConfirmForm(
    onBackPressed: () -> Unit,
    isLoading: Boolean,
    isValid: Boolean,
    onButtonClick: () -> Unit,
    buttonContent: @Composable RowScope.() -> Unit,
    fields: @Composable ColumnScope.() -> Unit
) {
    Scaffold(
        topBar = { EmptyTopAppbar(onBackPressed = onBackPressed, height = 4.dp) },
        backgroundColor = colorResource(id = R.color.white)
    ) {
        // The 16 dp side margins apply to the fields and the button alike.
        Column(modifier = Modifier.padding(horizontal = 16.dp)) {
            Spacer(modifier = Modifier.height(15.dp))
            fields()
            // Weight 1 takes all the height the Column has left, which pushes the button and the
            // bottom spacer to the foot of the screen.
            Spacer(modifier = Modifier.weight(1f))
            Button(
                onClick = onButtonClick,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(46.dp),
                enabled = isValid,
                colors = ButtonDefaults.buttonColors(backgroundColor = colorResource(id = R.color.smartcart_green_2)),
                content = buttonContent
            )
            Spacer(modifier = Modifier.height(15.dp))
        }
    }
    // Emitted after the Scaffold, so it is drawn over the form while the request runs; the form
    // underneath stays composed.
    if (isLoading) LoadingAuthView()
}
