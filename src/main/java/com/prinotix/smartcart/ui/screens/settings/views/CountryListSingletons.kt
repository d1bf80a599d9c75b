/*
 * Holds the composable content for the fixed header row that addCountryItems puts above the
 * country rows. The header is a full-width grey bar 46 dp tall, with the select-country label
 * inset 16 dp and centred vertically at its start.
 */
package com.prinotix.smartcart.ui.screens.settings.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.prinotix.smartcart.R

/**
 * As an object property, the header lambda is one shared instance, passed as-is to item() every
 * time the list content is rebuilt.
 */
object CountryListSingletons {

    // Header row shown above the country list
    val itemContent: @Composable LazyItemScope.() -> Unit = {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(46.dp)
                .background(colorResource(R.color.grey_333))
        ) {
            Text(
                text = stringResource(R.string.select_country),
                modifier = Modifier
                    .padding(start = 16.dp)
                    .align(Alignment.CenterStart),
                style = MaterialTheme.typography.body1
            )
        }
    }

}
