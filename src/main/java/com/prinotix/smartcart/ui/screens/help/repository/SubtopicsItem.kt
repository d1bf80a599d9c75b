/*
 * Holds one help subtopic as parsed from JSON by Gson, with its title, ids, timestamps and the
 * questions filed under it.
 */
package com.prinotix.smartcart.ui.screens.help.repository

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so an absent key leaves null and questions starts empty.
 */
data class SubtopicsItem(

	@SerializedName("updated_at")
	val updatedAt: String? = null,

	@SerializedName("support_question_theme_locale_id")
	val supportQuestionThemeLocaleId: Int? = null,

	@SerializedName("support_question_theme_id")
	val supportQuestionThemeId: Int? = null,

	@SerializedName("title")
	val title: String? = null,

	@SerializedName("questions")
	val questions: List<QuestionsItem> = listOf(),

	@SerializedName("created_at")
	val createdAt: String? = null,

	@SerializedName("id")
	val id: Int? = null
)
