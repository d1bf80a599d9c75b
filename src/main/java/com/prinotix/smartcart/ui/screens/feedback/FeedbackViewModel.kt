/*
 * Holds feedback screen state: a private MutableStateFlow starts at FeedbackState.Initial and is
 * exposed read-only as feedbackState, next to a nullable current subject item that starts unset.
 */
package com.prinotix.smartcart.ui.screens.feedback

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import feedback.FeedbackRepository
import state.FeedbackState
import support.SupportThemesResponse

class FeedbackViewModel(
    private val feedbackRepository: FeedbackRepository
) : ViewModel() {
    
    private val _feedbackState = MutableStateFlow<FeedbackState>(FeedbackState.Initial)
    val feedbackState: StateFlow<FeedbackState> = _feedbackState
    
    // Store the current theme
    private var currentTheme: SupportThemesResponse.SubjectItem? = null

}
