/*
 * Holds an answer's text and recipient id as private values with no accessors.
 */
package com.prinotix.smartcart.data.repositories.answer

class AnswerRequest(
    private val text: String,
    private val recipient_id: String
)
