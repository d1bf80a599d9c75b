/*
 * Gson model of a help topic banner; every field is nullable and defaults to null, and createdAt
 * holds a nested CreatedAt object.
 */
package com.prinotix.smartcart.ui.screens.help.repository

import com.google.gson.annotations.SerializedName

data class Banner(

	@SerializedName("updated_at")
	val updatedAt: String? = null,

	@SerializedName("support_question_theme_locale_id")
	val supportQuestionThemeLocaleId: Int? = null,

	@SerializedName("description")
	val description: String? = null,

	@SerializedName("created_at")
	val createdAt: CreatedAt? = null,

	@SerializedName("id")
	val id: Int? = null,

	@SerializedName("title")
	val title: String? = null
)
