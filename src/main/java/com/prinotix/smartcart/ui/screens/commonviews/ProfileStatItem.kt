/*
 * Stacks a bold value above a smaller grey label in a centred column. The caller's modifier comes
 * before the 4dp padding, so a clickable passed in also covers the padding.
 */
package com.prinotix.smartcart.ui.screens.commonviews

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * One count of a profile, its number over its label (e.g. "3" over "subscribers"); the modifier
 * makes it tappable where the count opens a list.
 */
@Composable
fun ProfileStatItem(label: String, value: String, modifier: Modifier = Modifier) {
    Column(modifier = modifier.padding(4.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Text(text = value, fontSize = 16.sp, fontWeight = FontWeight.Bold, color = Color.Black)
        Text(text = label, fontSize = 12.sp, color = Color.Gray)
    }
}
