/*
 * Runs the help screens as a state machine over one StateFlow. handleEvent picks a handler by the
 * type of the current state, and each handler acts only on the actions that state accepts and
 * drops the rest. Repository flows for support subjects, FAQ themes and message sending are
 * collected in viewModelScope and turned into new states. Private fields keep the subjects list,
 * the last FAQ response, the selected question and theme, and a saved feedback form, so back
 * actions can rebuild earlier screens without refetching. Outgoing messages are multipart forms
 * whose image attachments are downscaled and re-encoded as JPEG first.
 */
package com.prinotix.smartcart.ui.screens.help

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.prefs.AppPreferences
import com.prinotix.smartcart.R
import com.prinotix.smartcart.app.App
import com.prinotix.smartcart.common.network.ApiResult
import help.HelpAction
import help.HelpAttachment
import help.HelpState
import com.prinotix.smartcart.ui.screens.help.repository.HelpRepository
import com.prinotix.smartcart.ui.screens.help.repository.HelpResponse
import com.prinotix.smartcart.ui.screens.help.repository.QuestionsItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import util.FileUtils
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import support.SupportThemesResponse
import java.io.BufferedInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.URLEncoder

/**
 * Screens move from Idle to Subjects, FaqLoaded and QuestionSelected. Close from Subjects,
 * FaqLoaded, QuestionSelected or Empty opens ShowFeedback, and a successful send from ShowFeedback
 * leads to Empty.
 */
class HelpViewModel(
    private val helpRepository: HelpRepository
) : ViewModel() {

    /**
     * Written only inside this class, and helpState exposes it read-only. It starts Idle, so the
     * first event must be OpenHelp, because handleInitState ignores every other action.
     */
    private val _helpState = MutableStateFlow<HelpState>(HelpState.Idle)
    val helpState: StateFlow<HelpState> = _helpState
    /**
     * Set when a question is opened and cleared on theme back or after a send. When feedback's
     * Retry is handled, it decides whether to return to the question or to the subject list.
     */
    private var currentQuestion: QuestionsItem? = null
    private var currentThemeName: String = ""
    /**
     * Theme id used to preselect a subject in the feedback form when an FAQ response is already
     * cached. It is reset to 14, the same default performOpenFeedback takes, whenever the flow
     * returns to the subject list or a message is sent.
     */
    private var currentThemeId: Int = 14
    /**
     * Filled from getSupportThemes and reused by every Subjects and ShowFeedback state. It stays
     * empty until that request succeeds.
     */
    private var subjectsList: MutableList<SupportThemesResponse.SubjectItem> = mutableListOf()
    /**
     * Cached FAQ response for the open theme. Its banner feeds the feedback form, and
     * performQuestionBackClick needs it non-null. Once performOnThemeBackClick clears it, the next
     * feedback open fetches theme 14 again.
     */
    private var currentFaqResponse: HelpResponse? = null
    /**
     * Snapshot of the form taken before sending. It is re-emitted when sending fails, so the user
     * keeps their input and attachments.
     */
    private var currentFeedbackState: HelpState.ShowFeedback? = null

    fun handleEvent(event: HelpAction) {
        // Dispatch uses the state at the moment of the call. While a request has put the flow back
        // to Idle, only OpenHelp is acted on.
        when (val currentState = _helpState.value) {
            is HelpState.Idle -> {
                handleInitState(currentState, event)
            }
            is HelpState.Subjects -> {
                handleSubjectsState(currentState, event)
            }
            is HelpState.FaqLoaded -> {
                handleQuestionState(currentState, event)
            }
            is HelpState.QuestionSelected -> {
                handleFaqState(currentState, event)
            }
            is HelpState.ShowFeedback -> {
                handleFeedbackState(currentState, event)
            }
            is HelpState.Empty -> {
                handleEmptyState(currentState,event)
            }
        }
    }

    @SuppressLint("CheckResult")
    private fun performInitScreen(state: HelpState.Idle, event: HelpAction.OpenHelp) {
        val toolbarText = App.instance.context.getString(R.string.help_toolbar_text)
        // Runs on Dispatchers.IO. Only success results are handled, so on an error the state stays
        // Idle.
        viewModelScope.launch(Dispatchers.IO) {
            helpRepository.getSupportThemes()
                .collect { result ->
                    if (result is ApiResult.SuccessResult) {
                        subjectsList = result.data!!.subjects
                        // "main" opens the subject list, any other type opens feedback for the given id
                        if(event.helpOpenData.type == "main") {
                            _helpState.emit(HelpState.Subjects(subjectsList))
                        } else {
                            // Passed on as themeId. While no FAQ response is cached,
                            // performOpenFeedback preselects the subject whose id matches it.
                            performOpenFeedback(event.helpOpenData.id.toInt())
                        }
                    }
                }

        }
    }

    @SuppressLint("CheckResult")
    private fun performLoadTheme(state: HelpState.Subjects, event: HelpAction.ThemeChanged) {
        viewModelScope.launch {
            // Idle is emitted first, so events other than OpenHelp are ignored until the theme
            // response arrives.
            _helpState.emit(HelpState.Idle)
            currentThemeId = event.themeId
            currentThemeName = event.themeName
            helpRepository.getHelpThemes(event.themeId).collect { result ->
                when(result) {
                    is ApiResult.ErrorResult -> {
                        // On error the user goes back to the subject list, with question, FAQ
                        // cache and theme id reset.
                        performOnThemeBackClick()
                    }
                    is ApiResult.SuccessResult -> {
                        currentFaqResponse = result.data
                        _helpState.emit(HelpState.FaqLoaded(currentFaqResponse!!, currentThemeName))
                    }
                    else -> {}
                }
            }
        }
    }

    private fun performFeedbackBackClick() {
        viewModelScope.launch {
            // Returns to the stored question if there is one. Otherwise the subject list is shown
            // and the theme id is reset.
            if (currentQuestion != null) {
                _helpState.emit(HelpState.QuestionSelected(currentQuestion!!, currentThemeName))
            } else {
                currentThemeId = 14
                _helpState.emit(HelpState.Subjects(subjectsList))
            }
        }
    }

    // Index of the subject with the given id, 0 when none matches
    private fun findSubjectIndex(themeId: Int): Int {
        var index = 0
        subjectsList.forEachIndexed { i, subject ->
            if(subject.id.toInt() == themeId) {
                index = i
            }
        }
        return index
    }

    @SuppressLint("CheckResult")
    private fun performOpenFeedback(themeId: Int = 14) {
        // Without a cached response, theme 14 is fetched and cached before the form is shown, and
        // the themeId argument picks the subject. With a cached response, currentThemeId picks the
        // subject and the argument is not read.
        if (currentFaqResponse == null) {
            viewModelScope.launch {
                _helpState.emit(HelpState.Idle)
                helpRepository.getHelpThemes(14).collect { result ->
                    when(result) {
                        is ApiResult.ErrorResult -> {

                        }
                        is ApiResult.SuccessResult -> {
                            currentFaqResponse = result.data
                            viewModelScope.launch {
                                _helpState.emit(
                                    HelpState.ShowFeedback(
                                        subjectsList,
                                        findSubjectIndex(themeId),
                                        currentFaqResponse!!.data?.banner
                                    )
                                )
                            }
                        }
                        else -> {}
                    }
                }
            }
        } else {
            viewModelScope.launch {
                _helpState.emit(
                    HelpState.ShowFeedback(
                        subjectsList,
                        findSubjectIndex(currentThemeId),
                        currentFaqResponse!!.data?.banner
                    )
                )
            }
        }
    }

    private fun performQuestionBackClick() {
        viewModelScope.launch {
            // Rebuilds FaqLoaded from the cache, which must be non-null here. It was filled by the
            // theme load that led to this question.
            _helpState.emit(HelpState.FaqLoaded(currentFaqResponse!!, currentThemeName))
        }
    }

    private fun performOnQuestionClick(
        state: HelpState.FaqLoaded,
        event: HelpAction.SelectQuestion
    ) {
        // Stored before launching, so a later Retry in the feedback form can return to this
        // question.
        currentQuestion = event.questionDataItem
        viewModelScope.launch {
            _helpState.emit(HelpState.QuestionSelected(currentQuestion!!, event.themeName))
        }
    }

    private fun performOnThemeBackClick() {
        viewModelScope.launch {
            currentQuestion = null
            currentFaqResponse = null
            currentThemeId = 14
            Log.e("ThemeBackClick", currentThemeId.toString())
            _helpState.emit(HelpState.Subjects(subjectsList))
        }
    }

    @SuppressLint("CheckResult")
    fun performSendMessage(
        state: HelpState.ShowFeedback,
        event: HelpAction.ShowMessage
    ) {
        viewModelScope.launch {
            // Saved before Idle is emitted, so the form can be restored if sending fails.
            currentFeedbackState = _helpState.value as HelpState.ShowFeedback
            _helpState.emit(HelpState.Idle)
            currentQuestion = null
            currentThemeId = 14
            val request =
                buildMessageRequest(state, subjectsList[event.theme].id, event.message) ?: return@launch
            helpRepository.sendMessageImages(request).collect { result ->
                when (result) {
                    is ApiResult.ErrorResult, is ApiResult.NoInternetResult -> {
                        // Both error and no-connection results put the saved form back, so the
                        // state leaves Idle again.
                        currentFeedbackState?.let { _helpState.emit(it) }
                    }
                    is ApiResult.SuccessResult -> {
                        viewModelScope.launch {
                            // Empty is emitted only when sending succeeds. On error the saved
                            // form is shown again.
                            _helpState.emit(HelpState.Empty())
                        }
                    }
                    else -> {}
                }
            }
        }
    }

    private fun buildMessageRequest(
        state: HelpState.ShowFeedback,
        subject: String,
        message: String
    ): RequestBody? {
        val builder = MultipartBody.Builder()
        // Any exception while building makes the method return null. This includes a null user
        // token hitting !! and an attachment URI the resolver can't open.
        return try {
            builder.setType(MultipartBody.FORM)
                .addFormDataPart("token",AppPreferences().userToken!!)
                .addFormDataPart("subject", subject)
                .addFormDataPart("message", message)
                .addFormDataPart("request_type", "support_message_new")
                .addFormDataPart("email", "null")
            if (state.attachList.isNotEmpty()) {
                state.attachList.forEach { item ->
                    val inputStream = App.instance.context.contentResolver.openInputStream(item.uri)
                    builder.addFormDataPart(
                        "screenshots[]",
                        URLEncoder.encode(item.name, "utf-8"),
                        inputStream.readJpegBytes().toRequestBody("image/*".toMediaType())
                    )
                }
            }
            builder.build()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    private fun performThemeChange(
        state: HelpState.ShowFeedback,
        event: HelpAction.SelectTheme
    ) {
        viewModelScope.launch {

        }
    }

    private fun performObtainFile(event: HelpAction.OpenUri) {
        viewModelScope.launch {
            // A null name from FileUtils is replaced by a fixed placeholder label.
            val fileName = FileUtils.getFileName(App.instance.context, event.uri)
            val itemFile = HelpAttachment(
                fileName ?: "Unknown name",
                event.uri
            )
            // The cast holds when the call comes through handleEvent, because handleFeedbackState
            // routes OpenUri only from ShowFeedback.
            val currentState = _helpState.value as HelpState.ShowFeedback
            // at most 3 attachments
            if(currentState.attachList.size < 3) {
                // The existing list is changed in place. Past the limit the new file is dropped,
                // but the state is still emitted.
                currentState.attachList.add(itemFile)
            }

            // A new ShowFeedback instance is built around the same subjects, index, message and
            // list.
            _helpState.emit(
                HelpState.ShowFeedback(
                    currentState.subjectsList,
                    currentState.themeIndex,
                    currentState.message,
                    currentState.attachList
                )
            )
        }
    }

    private fun performCancelAttach(event: HelpAction.SelectPosition) {
        viewModelScope.launch {
            val currentState = _helpState.value as HelpState.ShowFeedback
            val attachList = currentState.attachList
            try {
                // An out-of-range position is logged and skipped, and the list is emitted
                // unchanged.
                attachList.removeAt(event.position)
            } catch (e: IndexOutOfBoundsException) {
                e.printStackTrace()
            }
            _helpState.emit(
                HelpState.ShowFeedback(currentState.subjectsList, currentState.themeIndex, currentState.message, attachList)
            )
        }
    }

    private fun handleInitState(currentState: HelpState.Idle, event: HelpAction) {
        when (event) {
            is HelpAction.OpenHelp -> {
                performInitScreen(currentState, event)
            }
            else -> return
        }
    }

    private fun handleSubjectsState(currentState: HelpState.Subjects, event: HelpAction) {
        when (event) {
            is HelpAction.ThemeChanged -> {
                performLoadTheme(currentState, event)
            }
            is HelpAction.Close -> {
                performOpenFeedback()
            }
            else -> return
        }
    }

    private fun handleFeedbackState(currentState: HelpState.ShowFeedback, event: HelpAction) {
        when (event) {
            is HelpAction.Retry -> {
                performFeedbackBackClick()
            }
            is HelpAction.ShowMessage -> {
                performSendMessage(currentState, event)
            }
            is HelpAction.SelectTheme -> {
                performThemeChange(currentState, event)
            }
            is HelpAction.OpenUri -> {
                performObtainFile(event)
            }
            is HelpAction.SelectPosition -> {
                performCancelAttach(event)
            }
            else -> return
        }
    }

    private fun handleQuestionState(currentState: HelpState.FaqLoaded, event: HelpAction) {
        when (event) {
            is HelpAction.Load -> {
                performOnThemeBackClick()
            }
            is HelpAction.SelectQuestion -> {
                performOnQuestionClick(currentState, event)
            }
            is HelpAction.Close -> {
                performOpenFeedback()
            }
            else -> return
        }
    }

    private fun handleFaqState(currentState: HelpState.QuestionSelected, event: HelpAction) {
        when (event) {
            is HelpAction.Dismiss -> {
                performQuestionBackClick()
            }
            is HelpAction.Close -> {
                performOpenFeedback()
            }
            else -> return
        }
    }

    private fun handleEmptyState(currentState: HelpState.Empty, event: HelpAction) {
        when (event) {
            is HelpAction.Close -> {
                performOpenFeedback()
            }
            else -> return
        }
    }

    // Downscaled JPEG bytes of the image, empty when it can't be decoded
    private fun InputStream.readJpegBytes(): ByteArray {
        // Targets 800 by 800 with a null config, so BitmapFactory keeps its default pixel format.
        val scaledBitmap = decodeSampledBitmap(this, 800, 800, null)
        val outStream = ByteArrayOutputStream()
        // JPEG at quality 80. When decoding returned null nothing is written.
        scaledBitmap?.compress(Bitmap.CompressFormat.JPEG, 80, outStream)
        return outStream.toByteArray()
    }

    private fun decodeSampledBitmap(
        fileStream: InputStream,
        reqWidth: Int,
        reqHeight: Int,
        inPreferredConfig: Bitmap.Config?
    ): Bitmap? {
        var bitmap: Bitmap?
        val bufferedStream = BufferedInputStream(fileStream, 32 * 1024) // 32Kb
        try {
            val opts = BitmapFactory.Options()
            if (null != inPreferredConfig) {
                opts.inPreferredConfig = inPreferredConfig
            }

            // check dimensions (before loading the whole bitmap into memory)
            val optsDecode = BitmapFactory.Options()
            // With inJustDecodeBounds, BitmapFactory fills outWidth and outHeight without
            // allocating pixels.
            optsDecode.inJustDecodeBounds = true
            // A read limit of Int.MAX_VALUE lets the buffer hold everything the bounds pass reads,
            // so the later reset stays valid.
            bufferedStream.mark(Int.MAX_VALUE)

            // decode only the bounds
            BitmapFactory.decodeStream(bufferedStream, null, optsDecode)

            // Rewinds to the mark, so the full decode starts again from the first byte.
            bufferedStream.reset()
            val srcWidth = optsDecode.outWidth
            val srcHeight = optsDecode.outHeight
            // Integer division per axis, and the larger ratio wins. Example: 4000x3000 gives
            // max(5, 3) = 5, while 1200x900 gives max(1, 1) = 1, so there is no sampling and the
            // result can be larger than 800 pixels.
            val scale = Math.max(srcWidth / reqWidth, srcHeight / reqHeight)
            // Decode bitmap with inSampleSize set
            if (scale >= 2) {
                opts.inSampleSize = scale
            }

            // The second decode uses opts, not optsDecode, so it loads real pixels with the chosen
            // sample size.
            bitmap = BitmapFactory.decodeStream(bufferedStream, null, opts)

        } catch (e: IOException) {
            // A read error gives null, which readJpegBytes turns into an empty byte array.
            bitmap = null
            e.printStackTrace()
        } finally {
            try {
                // Closing the buffered wrapper also closes the content stream opened in
                // buildMessageRequest.
                bufferedStream.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }

        }
        return bitmap
    }
}
