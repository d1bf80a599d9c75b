/*
 * Draws a tappable full-width warning banner: a rounded colored strip containing an icon, a line
 * of text and a trailing arrow. The whole box reacts to a tap with a ripple and calls
 * onButtonClick. The caller's modifier comes first in the chain, so whatever it sets applies
 * outside the banner's own padding, size and shape.
 */
package com.prinotix.smartcart.ui.screens.authentification.authscreen.views

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.prinotix.smartcart.R
import theme.AttentionBackgroundColor
import theme.AttentionTextColor

@Composable
fun SignInAttention(
    modifier: Modifier = Modifier,
    onButtonClick: () -> Unit
) {
    // Because padding comes before height, the 56dp height is the inner content. The banner takes
    // 60dp in total, with a 2dp margin on each side. Clipping before background and clickable
    // keeps the ripple inside the 8dp corners.
    Box(
        contentAlignment = Alignment.Center,
        modifier = modifier
            .padding(2.dp)
            .fillMaxWidth()
            .height(56.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(AttentionBackgroundColor, RoundedCornerShape(8.dp))
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple()
            ) { onButtonClick() }
    ) {
        // Основное содержимое
        Row(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The null description marks the icon as decorative; the text next to it carries the
            // meaning.
            Icon(
                painterResource(id = R.drawable.attension),
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = Color.White
            )

            Spacer(modifier = Modifier.width(16.dp))

            // weight(1f) gives the text whatever width remains after the fixed items. These are 16
            // + 16 + 12 + 7 = 51dp plus 32dp of horizontal padding, so on a 360dp-wide banner the
            // text gets 277dp and wraps inside that width.
            Text(
                text = stringResource(id = R.string.sign_ain_attention),
                modifier = Modifier.weight(1f),
                style = TextStyle(
                    color = AttentionTextColor,
                    fontWeight = FontWeight.Medium,
                    fontSize = 14.sp,
                    lineHeight = 18.sp
                )
            )

            Spacer(modifier = Modifier.width(12.dp))

            // The drawable is stretched to a fixed 7 by 12dp box and tinted white, regardless of
            // its own size and color.
            Icon(
                painterResource(id = R.drawable.ic_arrow_back_ios_24),
                contentDescription = null,
                modifier = Modifier
                    .width(7.dp)
                    .height(12.dp),
                tint = Color.White
            )
        }
    }
}
