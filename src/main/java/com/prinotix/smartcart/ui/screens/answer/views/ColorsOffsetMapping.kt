package com.prinotix.smartcart.ui.screens.answer.views

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping

class ColorsOffsetMapping(
    private val transformed: AnnotatedString,
    private val text: AnnotatedString
) : OffsetMapping {
    /**
     * Identity mapping clamped to the transformed length (the transformation may add a space).
     */
    override fun originalToTransformed(offset: Int): Int =
        offset.coerceIn(0, transformed.length)

    /**
     * Identity mapping clamped to the original length, e.g. offset 12 on an 11-char text gives 11.
     */
    override fun transformedToOriginal(offset: Int): Int =
        offset.coerceIn(0, text.length)
}
