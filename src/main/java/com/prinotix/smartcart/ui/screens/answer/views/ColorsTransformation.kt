/*
 * Restyles a text field's content with getAnnotatedString, using the raw text and the stored name.
 * ColorsOffsetMapping maps cursor offsets one to one, clamped to each text's length. Every filter
 * call logs at error level.
 */
package com.prinotix.smartcart.ui.screens.answer.views

import android.util.Log
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation

class ColorsTransformation(private val name: String) : VisualTransformation {
    override fun filter(text: AnnotatedString): TransformedText {
        Log.e("ColorsTransformation", "filter")
        val result: AnnotatedString = getAnnotatedString(text.toString(), name)
        val offsetMapping: OffsetMapping = ColorsOffsetMapping(result, text)
        return TransformedText(text = result, offsetMapping = offsetMapping)
    }
}
