/*
 * Draws the thank-you screen shown after a support question is sent: a toolbar with a close
 * action, a card with a feedback icon, a reply notice ending in the value of
 * AppPreferences().getConfirmEmail(), a WhatsApp hint, and two buttons pinned to the bottom. The
 * screen keeps no state of its own beyond remembered interaction sources. Every tap is handed to
 * the caller's lambdas: close goes through the toolbar, the bordered button calls onAskAgain and
 * the plain one calls onLinkClick, so what each action does is decided where CompleteDisplay is
 * used.
 */
package com.prinotix.smartcart.ui.screens.help.views

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.prinotix.smartcart.R
import com.prinotix.smartcart.ui.screens.commonviews.TopWithShadow
import app.prefs.AppPreferences

/**
 * Stateless screen; each of the three callbacks is invoked once per tap on its control and nothing
 * else triggers them.
 */
@Composable
fun CompleteDisplay(onCloseClick: () -> Unit, onAskAgain:() -> Unit, onLinkClick: () -> Unit) {
    Surface(color = Color.White) {
        Column() {
            Spacer(modifier = Modifier.height(10.dp))
            // onCloseClick is passed positionally as the second argument of ToolbarWithTitle, so
            // the order of that call's parameters matters.
            ToolbarWithTitle(title = stringResource(id = R.string.thanks), onCloseClick)
            Spacer(modifier = Modifier.height(15.dp))
            // Only the top corners are rounded, so the card reads as a sheet rising from the
            // bottom of the screen.
            TopWithShadow(
                shape = RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp, bottomEnd = 0.dp, bottomStart = 0.dp)
            ) {
                // Only the icon and texts sit in this centred column; the buttons below are
                // outside it and span the card width instead of being centred by it.
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    Spacer(modifier = Modifier.height(50.dp))
                    Image(
                        painter = painterResource(id = R.drawable.ic_feedback),
                        contentDescription = "feedback",
                        modifier = Modifier.size(60.dp)
                    )
                    Spacer(modifier = Modifier.height(24.dp))
                    // A new AppPreferences is created on every recomposition and its email is
                    // joined after a single space, so the we_will_reply text must read naturally
                    // with the address appended.
                    Text(
                        text = stringResource(R.string.we_will_reply) + " " + AppPreferences().getConfirmEmail(),
                        modifier = Modifier
                            .padding(horizontal = 16.dp),
                        color = colorResource(id = R.color.colorBlack),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium,
                        textAlign = TextAlign.Center
                    )
                    Spacer(modifier = Modifier.height(16.dp))
                    // Grey and smaller than the reply notice, so it reads as a secondary hint.
                    Text(
                        text = stringResource(R.string.contact_us_on_whatsapp),
                        modifier = Modifier
                            .padding(horizontal = 16.dp),
                        color = colorResource(id = R.color.colorInactive),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.SemiBold,
                        textAlign = TextAlign.Center
                    )
                }
                // Pushes the action buttons to the bottom of the card
                Spacer(modifier = Modifier.weight(1f))
                // Primary action: padding comes before clip, border and clickable, so the outline,
                // the rounded clip and the tap area are all inset 16 dp from each side of the
                // full-width, 50 dp tall box.
                Box(
                    modifier = Modifier.fillMaxWidth().height(50.dp).padding(horizontal = 16.dp)
                        .clip(RoundedCornerShape(8.dp))
                        .border(BorderStroke(1.dp, colorResource(id = R.color.colorStroke)), RoundedCornerShape(8.dp))
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = ripple(bounded = false, color = Color.Gray)
                        ) { onAskAgain() }
                ) {
                    // Label is centred inside the box regardless of its length.
                    Text(
                        text = stringResource(R.string.ask_question),
                        modifier = Modifier.align(Alignment.Center),
                        color = colorResource(id = R.color.colorBlack),
                        fontSize = 18.sp
                    )
                }
                // Small gap keeps the two buttons visually separate without splitting them apart.
                Spacer(modifier = Modifier.height(5.dp))
                // Secondary action has no border and is only 40 dp tall, so it looks like a link;
                // the same padding-before-clip order keeps its tap area inset 16 dp.
                Box(
                    modifier = Modifier.fillMaxWidth().height(40.dp).padding(horizontal = 16.dp)
                        .clip(RoundedCornerShape(8.dp))
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = ripple(bounded = false, color = Color.Gray)
                        ) { onLinkClick() }
                ) {
                    // The messageBack colour sets this label apart from the black label of the
                    // primary button.
                    Text(
                        text = stringResource(R.string.open_whatsapp),
                        modifier = Modifier.align(Alignment.Center),
                        color = colorResource(id = R.color.messageBack),
                        fontSize = 14.sp
                    )
                }
                // Bottom margin keeps the last button off the lower edge of the card.
                Spacer(modifier = Modifier.height(15.dp))
            }
        }
    }
}
