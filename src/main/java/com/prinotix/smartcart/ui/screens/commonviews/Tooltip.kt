/*
 * Draws a blue speech-bubble tooltip with an icon, a bold title, a description and a close button,
 * followed by a small downward arrow. maxHeight and maxWidth are used only as offsets: the whole
 * column moves down by maxHeight and the arrow moves right by maxWidth. Measured sizes go back to
 * the caller in pixels through the height and width callbacks, and closing is left entirely to
 * onCloseClick.
 */
package com.prinotix.smartcart.ui.screens.commonviews

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.prinotix.smartcart.R

@Composable
fun Tooltip(
    maxWidth: Dp,
    maxHeight: Dp,
    title: String,
    description: String,
    height: (Int) -> Unit,
    width: (Int) -> Unit,
    onCloseClick: () -> Unit
) {
    // offset moves the column without changing its measured size, and the padding is horizontal
    // only. So the reported height is the bubble plus the 8dp arrow, in pixels. onSizeChanged
    // fires after the first layout and again only when the size changes.
    Column(
        modifier = Modifier
            .offset(y = maxHeight)
            .padding(horizontal = 20.dp)
            .onSizeChanged {
                height(it.height)
            }
    ) {
        Box(
            modifier = Modifier
                .clip(RoundedCornerShape(12.dp))
                .background(Color(0xFF6893FB))
        ) {
            Row(
                modifier = Modifier
                    .padding(10.dp),
            ) {
                Image(
                    painter = painterResource(R.drawable.ic_tooltip),
                    contentDescription = "tooltip",
                    modifier = Modifier
                        .size(35.dp)
                )
                Column(
                    modifier = Modifier
                ) {
                    Text(
                        text = title,
                        color = Color.White,
                        fontSize = 20.sp,
                        fontWeight = FontWeight.Bold
                    )
                    Text(text = description, color = Color.White, fontSize = 14.sp)
                }
            }

            // Padding comes after size, so the close icon draws in a 15dp by 15dp area at the
            // bubble's top-end corner. Because clickable follows the padding, only that inner area
            // responds to taps.
            Image(
                painter = painterResource(R.drawable.ic_close),
                contentDescription = "tooltip",
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .size(25.dp)
                    .padding(top = 10.dp, end = 10.dp)
                    .clickable {
                        onCloseClick()
                    }
            )

        }

        // Pointer arrow below the bubble; reports half of its width
        Image(
            painter = painterResource(R.drawable.triangle_down),
            contentDescription = "tooltip",
            modifier = Modifier
                .size(16.dp, 8.dp)
                .offset(x = maxWidth)
                .onSizeChanged {
                    // offset does not change the arrow's 16dp width, so at a density of 2.0 it
                    // measures 32px and 16 is reported.
                    width(it.width / 2)
                }
        )
    }

}
