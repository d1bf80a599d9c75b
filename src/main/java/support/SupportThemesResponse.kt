package support

/**
 * The support subjects a message can be about.
 */
class SupportThemesResponse(val subjects: List<SubjectItem>? = null) {

    data class SubjectItem(val id: String = "", val title: String = "")
}
