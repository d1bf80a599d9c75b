/*
 * Renders the search screen's top section: a header row with a back arrow and title, a single-line
 * search field, and a status line for loading or empty results. Typed text is held locally and
 * sent out through onValueSearch only when the keyboard's search action fires. The clear icon
 * calls onClearSearch and resets the local text and flags. The caller-supplied searchState drives
 * the status line, and whenever its query changes it refills the field from its input text.
 */
package com.prinotix.smartcart.ui.screens.search.views

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.prinotix.smartcart.R
import kotlinx.coroutines.launch
import app.search.SearchState
import forms.validation.FormField

@Composable
fun SearchTopBar(
    onValueSearch: (String) -> Unit,
    onClose: () -> Unit,
    onClearSearch: () -> Unit,
    searchState: SearchState.Input
) {
    // Held with remember, not rememberSaveable, so the typed text survives recomposition but not a
    // recreation of the screen, unlike the two flags below.
    val searchText by remember { mutableStateOf(FormField()) }
    val focusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current
    // The hint and clear-icon flags are set from several places (typing, focus, the clear icon,
    // the effect at the end), so each place must keep them in step with the text.
    val showHint = rememberSaveable { mutableStateOf(true) }
    val showClear = rememberSaveable { mutableStateOf(false) }
    val scope = rememberCoroutineScope()

    Box(
        modifier =  Modifier
            .fillMaxWidth()
            .height(56.dp)
    ) {
        // The back arrow only reports the tap through onClose; leaving the screen is up to the
        // caller.
        Icon(
            imageVector = Icons.Default.ArrowBack,
            contentDescription = "close_search",
            modifier = Modifier
                .align(Alignment.CenterStart)
                .padding(start = 16.dp)
                .clickable { onClose() },
            tint = Color.Black
        )
        Text(
            text = stringResource(id = 2131886421),
            modifier = Modifier.align(Alignment.Center),
            color = Color(0xFF000000),
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold
        )
    }
    TextField(
        value = searchText.text,
        onValueChange = { text ->
            if (text.length < 50) {
                searchText.text = text
            }
            if (text.isNotEmpty()) {
                showClear.value = true
            }
        },
        keyboardOptions = KeyboardOptions(
            capitalization = KeyboardCapitalization.None,  // No automatic capitalization
            autoCorrect = true,
            keyboardType = KeyboardType.Text,  // Standard text keyboard
            imeAction = ImeAction.Search
        ),
        keyboardActions = KeyboardActions(
            onSearch = {
                onValueSearch(searchText.text)
                keyboardController?.hide()
            }
        ),
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .onFocusChanged {
                // The hint hides on first focus and is not restored on blur; only the clear action
                // brings it back.
                if (it.isFocused) showHint.value = false
            },
        label = {
            if (showHint.value) {
                Text(
                    text = stringResource(id = R.string.search_hint_main),
                    style = MaterialTheme.typography.body1)
            }
        },
        trailingIcon = {
            if (showClear.value) {
                Icon(
                    imageVector = Icons.Default.Close,
                    contentDescription = "clear_search",
                    modifier = Modifier.clickable {
                        // Focus is cleared before the reset, so the field is unfocused when the
                        // hint returns and the next focus hides it again.
                        scope.launch {
                            focusManager.clearFocus()
                            onClearSearch()
                            searchText.text = ""
                            showClear.value = false
                            showHint.value = true
                        }
                    })
            }
        },
        maxLines = 1,
        colors = TextFieldDefaults.textFieldColors(
            cursorColor = Color.Transparent,
            focusedIndicatorColor = Color.Transparent,
            unfocusedIndicatorColor = Color.Transparent
        )
    )
    Spacer(modifier = Modifier.height(10.dp))
    // Loading takes precedence: the nothing-found message can show only when isLoading is false.
    if (searchState.isLoading) {
        Text(
            text = stringResource(id = R.string.msg_loading),
            modifier = Modifier
                .padding(horizontal = 16.dp),
            style = MaterialTheme.typography.body1
        )
    } else {
        if (searchState.isNothingFound) {
            Text(
                text = stringResource(id = R.string.view_nothing_hint),
                modifier = Modifier
                    .padding(horizontal = 16.dp),
                style = MaterialTheme.typography.body1
            )
        }
    }
    // Re-runs each time the query changes, copying the state's input text into the field and
    // switching to the clear-icon layout; an empty input leaves the field and flags untouched.
    LaunchedEffect(searchState.query) {
        if (searchState.input.text.isNotEmpty()) {
            searchText.text = searchState.input.text
            showClear.value = true
            showHint.value = false
        }
    }
}
