/*
 * Full-screen country picker: an app bar with a back action, then a lazy list with one fixed
 * header row followed by one clickable row per CountryItem. countryListContent builds the
 * list-content lambda, and addCountryItems fills it, using CountryListSingletons for the header
 * and CountryItemContent for each row. Tapping a row passes its CountryItem to onCountryClick
 * through CountryClickAction. onBackClick goes to the app bar and is also run on a system back
 * press.
 */
package com.prinotix.smartcart.ui.screens.settings.views

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.prinotix.smartcart.R
import com.prinotix.smartcart.ui.screens.commonviews.appBarWithBack
import country.CountryItem

@Composable
fun CountryListDisplay(
    countryItem: List<CountryItem>,
    onBackClick: () -> Unit,
    onCountryClick: (CountryItem) -> Unit
) {
    Surface(
        modifier = Modifier.fillMaxSize(),
        color = MaterialTheme.colors.background
    ) {
        countryListContent(onBackClick, countryItem, onCountryClick)
    }
}

@Composable
private fun countryListContent(
    onBackClick: () -> Unit,
    list: List<CountryItem>,
    onCountryClick: (CountryItem) -> Unit
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        appBarWithBack(stringResource(id = R.string.country), onBackClick, 16.dp)
        // The LazyListScope lambda is remembered with list and onCountryClick as keys, so a new
        // lambda, and with it a rebuilt item set, is made only when one of them changes.
        val content = remember<LazyListScope.() -> Unit>(list, onCountryClick) {
            {
                addCountryItems(list, onCountryClick, this)
            }
        }
        LazyColumn(content = content)
        // Catches the system back press while this screen is composed and routes it to
        // onBackClick; the wrapper is remembered for each onBackClick.
        BackHandler(onBack = remember(onBackClick) {
            {
                onBackClick()
            }
        })
    }
}

/**
 * Adds the header as the first lazy item, then list.size country rows. With three countries, the
 * LazyColumn holds four items, and row index 0 in the items block maps to list[0], not to the
 * header.
 */
private fun addCountryItems(
    list: List<CountryItem>,
    onCountryClick: (CountryItem) -> Unit,
    lazyList: LazyListScope
) {
    lazyList.item(content = CountryListSingletons.itemContent)

    val itemContent = CountryItemContent(list, onCountryClick)

    // Every country row reports a null content type, so all rows share one type for item reuse.
    val nullContentType: (CountryItem) -> Any? = {
        null
    }

    lazyList.items(
        count = list.size,
        contentType = ItemAccessor(nullContentType, list),
        itemContent = { index ->
            itemContent.itemContent(this, index)
        }
    )
}

/**
 * Turns a per-item content-type function into the index-based (Int) -> Any? form that items(count,
 * contentType) expects, by looking up items[index] first.
 */
private class ItemAccessor(
    private val contentType: (CountryItem) -> Any?,
    private val items: List<CountryItem>
): (Int) -> Any? {

    override fun invoke(p1: Int): Any? {
        return itemAt(p1)
    }

    fun itemAt(index: Int): Any? = contentType(items[index])
}

/**
 * Keeps the list and the click callback so each row's composable can be built from just an index.
 */
private class CountryItemContent(
    private val items: List<CountryItem>,
    private val onCountryClick: (CountryItem) -> Unit
) {
    @Composable
    fun itemContent(scope: LazyItemScope, index: Int) {
        val item = items[index]

        // The click wrapper is remembered for each callback and item pair, so a row reuses the
        // same instance across recompositions.
        val clickAction = remember(onCountryClick, item) {
          CountryClickAction(onCountryClick, item)
        }

        // The whole row, divider included, is the click target.
        Column(modifier = Modifier.clickable(onClick = clickAction),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = item.name,
                modifier = Modifier.padding(start = 16.dp, top = 10.dp, bottom = 10.dp),
                color = Color(0xFF000000),
                fontSize = 14.sp
            )
            Divider(modifier = Modifier.fillMaxWidth(), color = colorResource(R.color.grey_333))
        }
    }
}

/**
 * Function object that binds one CountryItem to the callback, so the row's click handler needs no
 * arguments.
 */
private class CountryClickAction(
    private val onCountryClick: (CountryItem) -> Unit,
    private val item: CountryItem
): () -> Unit {

    override fun invoke() {
        click()
    }

    fun click() {
        onCountryClick(item)
    }
}
