/*
 * The subject list starts empty, and each subject's fields default to empty strings.
 */
package support

/**
 * The support subjects a message can be about.
 */
class SupportThemesResponse(val subjects: MutableList<SubjectItem> = mutableListOf()) {

    data class SubjectItem(val id: String = "", val title: String = "")
}
