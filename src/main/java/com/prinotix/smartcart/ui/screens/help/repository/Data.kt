/*
 * Gson model of a help topic with subtopics, banner and questions; both lists default to empty.
 */
package com.prinotix.smartcart.ui.screens.help.repository

import com.google.gson.annotations.SerializedName

data class Data(

    @SerializedName("name")
    val name: String? = null,

    @SerializedName("subtopics")
    val subtopics: List<SubtopicsItem> = emptyList(),

    @SerializedName("banner")
    val banner: Banner? = null,

    @SerializedName("questions")
    private val questions: List<QuestionsItem> = emptyList(),

    @SerializedName("id")
    val id: Int? = null,
) {
    fun hasNoSubtopics(): Boolean {
        return subtopics.isEmpty()
    }

    /**
     * Returns the first subtopic's questions when any subtopic exists, otherwise the topic's own
     * questions.
     */
    fun getQuestions(): List<QuestionsItem>? {
        return if (!subtopics.isEmpty()) {
            subtopics[0].questions
        } else questions
    }
}
