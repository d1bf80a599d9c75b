/*
 * Shows a confirmation screen with a fixed image, while the title, body and button label all come
 * from a ConfirmModel. The same layout therefore serves whatever model is passed in. The single
 * button forwards to onButtonClick. When isLoading is true, a LoadingAuthView is composed after
 * the Scaffold.
 */
package accountconfirm.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.prinotix.smartcart.R
import components.LoadingAuthView
import models.ConfirmModel

/**
 * isLoading defaults to false, so callers that never show loading can omit it; the model and
 * callback are required.
 */
@Composable
fun AuthConfirmDisplay(
    isLoading: Boolean = false,
    confirmModel: ConfirmModel,
    onButtonClick: () -> Unit
) {
    Scaffold(
        backgroundColor = colorResource(id = R.color.white),
        content = {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
            ) {
                Spacer(modifier = Modifier.height(65.dp))
                Image(
                    painter = painterResource(id = R.drawable.icon_sms_confirm_email),
                    contentDescription = null,
                )
                Spacer(modifier = Modifier.height(30.dp))
                // The Text's own 16 dp padding adds to the Column's 16 dp, so title and body sit
                // 32 dp from each edge, while the image keeps only the Column's 16 dp.
                Text(
                    text = confirmModel.title,
                    modifier = Modifier.padding(horizontal = 16.dp),
                    color = Color.Black,
                    fontSize = 22.sp,
                    fontWeight = FontWeight.Bold,
                )
                Spacer(modifier = Modifier.height(30.dp))
                Text(
                    text = confirmModel.body,
                    modifier = Modifier.padding(horizontal = 16.dp),
                    color = Color.Black
                )
                // Fills the remaining height so the button and the last 15 dp spacer are pushed to
                // the bottom.
                Spacer(modifier = Modifier.weight(1f))
                Button(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(46.dp)
                        .padding(horizontal = 16.dp),
                    onClick = { onButtonClick() },
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor = colorResource(id = R.color.smartcart_green_2)
                    )
                ) {
                    Text(text = confirmModel.buttonText)
                }
                Spacer(modifier = Modifier.height(15.dp))
            }
        }
    )
    // Composed after the Scaffold rather than in its content, so the loader is emitted alongside
    // the whole form instead of replacing it; the form stays in the composition while loading.
    if (isLoading) LoadingAuthView()
}
