/*
 * Fetches the support subjects once when the view model is created and publishes them as a
 * HelpState for observers. The repository flow is collected in viewModelScope by an inner
 * collector that writes into this class's fields, so the state stays Idle until a success result
 * arrives.
 */
package com.prinotix.smartcart.ui.screens.helpold

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prinotix.smartcart.common.network.ApiResult
import com.prinotix.smartcart.ui.screens.help.repository.HelpRepository
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import support.SupportThemesResponse
import help.HelpState

class HelpViewModelOld(
    private val helpRepositoryOld: HelpRepository
): ViewModel() {

    private val _helpStateold = MutableStateFlow<HelpState>(HelpState.Idle)
    val helpStateold: StateFlow<HelpState> = _helpStateold

    private var themesList : List<SupportThemesResponse.SubjectItem>? = null
    private var questionsList : List<Any>? = null
    private var currentTheme: SupportThemesResponse.SubjectItem? = null

    /**
     * Runs on construction, so each instance starts exactly one fetch; nothing here loads the
     * themes again.
     */
    init {
        loadThemes()
    }

    private fun loadThemes() {
        viewModelScope.launch {
            helpRepositoryOld.getSupportThemes().collect(ThemesCollector())
        }
    }

    private inner class ThemesCollector : FlowCollector<ApiResult<SupportThemesResponse>> {
        override suspend fun emit(value: ApiResult<SupportThemesResponse>) {
            // Any other result kind is dropped without changing the state.
            if (value is ApiResult.SuccessResult) {
                themesList = value.data?.subjects
                _helpStateold.emit(HelpState.Subjects(themesList!!))
            }
        }
    }
}
