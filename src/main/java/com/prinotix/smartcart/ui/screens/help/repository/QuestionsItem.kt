/*
 * Gson model of one help question, with its answer, an index number and the ids tying it to a
 * theme locale and a subtopic.
 */
package com.prinotix.smartcart.ui.screens.help.repository

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable and defaults to null, so keys missing from the JSON leave nulls instead
 * of failing parsing.
 */
data class QuestionsItem(

@field:SerializedName("index_number")
val indexNumber: Int? = null,

@field:SerializedName("updated_at")
val updatedAt: String? = null,

@field:SerializedName("answer")
val answer: String? = null,

@field:SerializedName("support_question_theme_locale_id")
val supportQuestionThemeLocaleId: Int? = null,

@field:SerializedName("name")
val name: String? = null,

@field:SerializedName("created_at")
val createdAt: String? = null,

@field:SerializedName("id")
val id: Int? = null,

@field:SerializedName("support_question_subtopic_id")
val supportQuestionSubtopicId: Int? = null
)
