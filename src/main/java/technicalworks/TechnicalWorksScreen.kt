/*
 * Draws a full-screen box with a single text from the string resources, padded 24 dp from every
 * edge, at 18 sp. The box centres the text, and textAlign centres each wrapped line within it. The
 * screen has no buttons or state of its own; it only shows the message.
 */
package technicalworks

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.prinotix.smartcart.R

/** Shown when the server reports maintenance: tells the user the service is being worked on. */
@Composable
fun TechnicalWorksScreen(navController: NavController) {
    Box(modifier = Modifier.fillMaxSize().padding(24.dp), contentAlignment = Alignment.Center) {
        Text(text = stringResource(R.string.technical_works), fontSize = 18.sp, textAlign = TextAlign.Center)
    }
}
