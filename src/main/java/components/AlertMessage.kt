/*
 * Shows a modal dialog with the app icon, an optional loading heading, a centered message, an
 * optional tappable action text and an OK button. AlertMessage places alertSurface in a Dialog,
 * alertSurface wraps alertBody in a rounded, elevated Surface, and alertBody lays out the content.
 * Each layer passes the same flags and callbacks down unchanged.
 */
package components

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import login.state.JsonRequest
import com.prinotix.smartcart.R

/**
 * onDismiss has two uses: the Dialog calls it on a dismiss request such as a back press or an
 * outside tap, and the OK button calls it too.
 */
@Composable
fun AlertMessage(
    onDismiss: () -> Unit,
    messageText: String,
    isLoading: Boolean = true,
    request: JsonRequest = JsonRequest(),
    onAction: () -> Unit = { }
) {
    Dialog(onDismissRequest = onDismiss) {
        alertSurface(isLoading, messageText, request, onDismiss, onAction)
    }
}

@Composable
private fun alertSurface(
    isLoading: Boolean,
    messageText: String,
    request: JsonRequest,
    onOk: () -> Unit,
    onAction: () -> Unit
) {
    Surface(
        shape = RoundedCornerShape(6.dp),
        elevation = 8.dp
    ) {
        alertBody(isLoading, messageText, request, onOk, onAction)
    }
}

@Composable
private fun alertBody(
    isLoading: Boolean,
    messageText: String,
    request: JsonRequest,
    onOk: () -> Unit,
    onAction: () -> Unit
) {
    // The column is centered inside the surface, and the spacers leave gaps of 40, 24 and 13 dp
    // between the icon, the text and the actions.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentSize(Alignment.Center)
            .padding(10.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(modifier = Modifier.height(40.dp))
        Image(
            painter = painterResource(R.mipmap.ic_mmn),
            modifier = Modifier.size(60.dp),
            contentScale = ContentScale.Fit,
            contentDescription = null
        )
        Spacer(modifier = Modifier.height(24.dp))
        // isLoading defaults to true in AlertMessage, so the bold loading heading appears unless a
        // caller passes false.
        if (isLoading) {
            Text(
                text = stringResource(R.string.progress_bar_loading),
                color = Color.Black,
                fontSize = 22.sp,
                fontWeight = FontWeight.Bold
            )
        }
        Text(text = messageText, color = Color.Black, fontSize = 16.sp, textAlign = TextAlign.Center)
        Spacer(modifier = Modifier.height(13.dp))
        // The action text appears only when request.isShow is true, and tapping it calls onAction,
        // whose default does nothing.
        if (request.isShow) {
            Column {
                Text(
                    text = stringResource(R.string.app_open_store_txt),
                    color = colorResource(R.color.colorBlue),
                    modifier = Modifier.clickable { onAction() })
                Spacer(modifier = Modifier.height(13.dp))
            }
        }
        // A click runs onOk, which is AlertMessage's onDismiss, and the dialog stays on screen
        // until the caller stops composing it.
        Button(
            onClick = onOk,
            modifier = Modifier.fillMaxWidth(),
            colors = ButtonDefaults.buttonColors(backgroundColor = colorResource(R.color.common_google_signin_btn_text_dark_focused))
        ) { Text("OK") }
    }
}
