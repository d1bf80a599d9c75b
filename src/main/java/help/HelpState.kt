/*
 * Lists the states the help screen can be in: idle, the subject list, the feedback form, empty,
 * loaded FAQ, or a selected question.
 */
package help

import com.prinotix.smartcart.ui.screens.help.repository.Banner
import com.prinotix.smartcart.ui.screens.help.repository.HelpResponse
import com.prinotix.smartcart.ui.screens.help.repository.QuestionsItem
import support.SupportThemesResponse

sealed class HelpState {
    /**
     * A single shared instance, while Empty is a class, so each Empty is a new object.
     */
    object Idle : HelpState()
    class Subjects(val subjectsList: List<SupportThemesResponse.SubjectItem>) : HelpState()
    /**
     * Unless a list is passed in, each instance gets its own new mutable attachList, so adding
     * attachments changes this state object in place.
     */
    class ShowFeedback(
        val subjectsList: List<SupportThemesResponse.SubjectItem>,
        val themeIndex: Int,
        val message: Banner?,
        val attachList: MutableList<HelpAttachment> = ArrayList()
    ) : HelpState()

    class Empty : HelpState()
    class FaqLoaded(
        val faqResponse: HelpResponse,
        val themeName: String
    ) : HelpState()

    class QuestionSelected(
        val questionDataItem: QuestionsItem,
        val themeName: String
    ) : HelpState()
}
