/*
 * Renders a notifications screen: a full-size surface holding a column with a titled back app bar
 * and a scrolling list of notification cards, with a bottom navigation bar drawn over it at the
 * bottom centre. NotificationDisplay takes the grouped notifications and three click callbacks,
 * and passes the callbacks unchanged to the app bar and the navigation bar. It picks which groups
 * fill the two headed sections and hands each notification to NotificationItem. NotificationItem
 * lays one notification out as a card: the date on top, then an image beside the title and body.
 * Apart from the list's scroll position, no state is held here.
 */
package com.prinotix.smartcart.ui.screens.notifications.views

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.prinotix.smartcart.R
import com.prinotix.smartcart.data.features.notifList.NotificationGroup
import com.prinotix.smartcart.data.features.notifList.NotificationList.Notification
import com.prinotix.smartcart.ui.screens.collections.views.imageView
import com.prinotix.smartcart.ui.screens.commonviews.BottomNavigation
import com.prinotix.smartcart.ui.screens.commonviews.appBarWithBack
import config.AppTheme

@Composable
fun NotificationDisplay(list: List<NotificationGroup>, onBackClick: () -> Unit, onHomeClick: () -> Unit, onCollectionsClick: () -> Unit) {
    Surface(modifier = Modifier.fillMaxSize(), color = AppTheme.colors.background) {
        // Because this Box stacks its children, the navigation bar further down is layered on top
        // of the column rather than placed after it, so list content can scroll underneath it.
        Box(modifier = Modifier.fillMaxSize()) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                modifier = Modifier.padding(horizontal = 16.dp),
            ) {
                appBarWithBack(title = stringResource(id = R.string.notification), onBackClick = onBackClick, 0.dp)
                // When list has more than one group, list[0] is shown under "Новые" and the "Все"
                // section shows list[1] only if the size is exactly 2; with three or more groups,
                // list[0] appears in both sections and later groups are never shown. An empty list
                // shows the "Все" heading alone.
                LazyColumn(
                    state = rememberLazyListState(),
                    contentPadding = PaddingValues(vertical = 10.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                    content = {
                        if (list.size > 1) {
                            item { Text("Новые", color = Color.Black, fontSize = 16.sp, modifier = Modifier.padding(bottom = 5.dp)) }
                            // The size check above guarantees at least two groups, so index 0
                            // always exists here.
                            items(list[0].data) { NotificationItem(it) }
                        }
                        item { Text("Все", color = Color.Black, fontSize = 16.sp, modifier = Modifier.padding(bottom = 5.dp)) }
                        items(list.getOrNull(if (list.size == 2) 1 else 0)?.data.orEmpty()) { NotificationItem(it) }
                    },
                )
            }
            // wrapContentWidth keeps the navigation bar at its own width, and BottomCenter with
            // 20.dp bottom padding centres it just above the screen's lower edge.
            Box(
                modifier = Modifier
                    .wrapContentWidth()
                    .align(Alignment.BottomCenter)
                    .padding(bottom = 20.dp),
            ) {
                BottomNavigation(onHomeClick = onHomeClick, onCollectionsClick = onCollectionsClick)
            }
        }
    }
}

@Composable
fun NotificationItem(item: Notification) {
    // One card per notification, with 4.dp elevation and 16.dp inner padding around its contents.
    Card(elevation = 4.dp) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier.padding(16.dp),
        ) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The weighted Spacer takes whatever width is left in the row, which pushes the
                // date to the right-hand end of the card.
                Spacer(Modifier.weight(1f))
                // date, title and body are all read with !!, so a notification with any of them
                // null throws a NullPointerException during composition.
                Text(item.date!!, style = MaterialTheme.typography.caption)
            }
            Spacer(Modifier.height(10.dp))
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The image is drawn in a fixed 30.dp square, with 15.dp between it and the text
                // column, whatever img holds.
                imageView(Modifier.size(30.dp), item.img)
                Spacer(Modifier.width(15.dp))
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // Title and body stack vertically in this inner column, both in black, the
                    // title in the theme's subtitle1 style and the body at 14.sp.
                    Text(item.title!!, color = Color.Black, style = MaterialTheme.typography.subtitle1)
                    Spacer(Modifier.width(10.dp))
                    Text(item.body!!, color = Color.Black, fontSize = 14.sp)
                }

            }
        }
    }
}
