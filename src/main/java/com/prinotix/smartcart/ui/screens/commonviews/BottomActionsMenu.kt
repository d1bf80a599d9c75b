/*
 * Draws a set of stacked action menus in Jetpack Compose, all built from two shared pieces. Each
 * menu is a full-width Column that starts with BottomMenuHeader (a bold title and a round close
 * button) between two 15dp spacers. A run of BottomMenuItem rows follows, split by thin dividers.
 * Most menus end with a thick 23dp white or 10dp tinted divider that serves as bottom space.
 * Nothing here holds state: every tap just invokes a callback passed in by the caller, so closing
 * the menu and doing the action are the caller's job.
 */
package com.prinotix.smartcart.ui.screens.commonviews

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.prinotix.smartcart.R

/**
 * Menu with an edit row and an optional delete-all row. When showAllDelete is false, the delete
 * row and its trailing dividers are skipped, so the menu ends right after the thin divider under
 * the edit row, with no thick bottom band.
 */
@Composable
fun BottomMenuEdit(
    showAllDelete: Boolean = true,
    onCloseClick: () -> Unit,
    onChangeClick: () -> Unit,
    onAllDeleteClick: () -> Unit
) {
    // wrapContentSize lets the Column measure to its content inside the full-width slot, but the
    // fillMaxWidth dividers below still stretch it to the full width.
    Column(modifier = Modifier.fillMaxWidth().wrapContentSize()) {

        Spacer(modifier = Modifier.height(15.dp))

        // onCloseClick is passed by position as the header's second argument and is bound to the
        // round close button.
        BottomMenuHeader(title = R.string.delete_list, onCloseClick)

        Spacer(modifier = Modifier.height(15.dp))

        BottomMenuItem(
            onClick = onChangeClick,
            icon = R.drawable.edit,
            title = R.string.delete_item_edit
        )

        // With no thickness given, the Material Divider draws its default 1dp line, tinted by the
        // shared white8_black color.
        Divider(modifier = Modifier.fillMaxWidth(), color = colorResource(R.color.white8_black))

        // Only this block depends on the flag, so the header and edit row always render.
        if (showAllDelete) {
            BottomMenuItem(
                onClick = onAllDeleteClick,
                icon = R.drawable.delete_item,
                title = R.string.delete_list_all_list,
                showArrow = false
            )

            // A thin tinted line closes the delete row, then a 23dp white divider adds blank
            // bottom space instead of a visible bar.
            Divider(modifier = Modifier.fillMaxWidth(),
                color = colorResource(R.color.white8_black))
            Divider(modifier = Modifier.fillMaxWidth(),
                color = Color.White,
                thickness = 23.dp)
        }
    }
}

/**
 * Menu with a settings row and then a delete row. The delete row passes showArrow = false, so it
 * has no right arrow, while the settings row keeps it.
 */
@Composable
fun BottomMenuEditCollection(
    onCloseClick: () -> Unit,
    onChangeClick: () -> Unit,
    onDeleteClick: () -> Unit,
    onSettingsClick: () -> Unit
) {
    Column(modifier = Modifier.fillMaxWidth().wrapContentSize()) {

        Spacer(modifier = Modifier.height(15.dp))

        BottomMenuHeader(title = R.string.delete_item, onCloseClick)

        Spacer(modifier = Modifier.height(15.dp))

        BottomMenuItem(
            onClick = onSettingsClick,
            icon = R.drawable.settings,
            title = R.string.add_collection_options
        )

        // The thin line here sits between the settings and delete rows.
        Divider(modifier = Modifier.fillMaxWidth(), color = colorResource(id = R.color.white8_black))

        BottomMenuItem(
            onClick = onDeleteClick,
            icon = R.drawable.delete_item,
            title = R.string.delete_item_collection,
            showArrow = false
        )

        Divider(modifier = Modifier.fillMaxWidth(), color = colorResource(id = R.color.white8_black))
        // The 23dp white band is the bottom space under the last row.
        Divider(modifier = Modifier.fillMaxWidth(),
            color = Color.White,
            thickness = 23.dp)
    }
}


/**
 * Shared header row. title is a string resource id resolved via stringResource, and onCloseClick
 * fires when the gray circle is tapped.
 */
@Composable
fun BottomMenuHeader(title: Int, onCloseClick: () -> Unit) {
    // The 16dp horizontal padding matches BottomMenuItem, so the header text lines up with the
    // item icons below it.
    Row(
        modifier = Modifier.padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = stringResource(title),
            color = Color(0xFF000000),
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold
        )

        // A weighted spacer takes all width left in the Row, which pushes the close button to the
        // right edge and makes the Row fill the width it is given.
        Spacer(modifier = Modifier.weight(1f))

        // clip comes before background and clickable, so both the gray fill and the touch ripple
        // are cut to the circle.
        Box(
            modifier = Modifier
                .clip(CircleShape)
                .background(Color.LightGray)
                .clickable { onCloseClick.invoke() }
        ) {
            // size(30.dp) then padding(5.dp) gives a 30dp circle with a 20dp close glyph centered
            // inside it.
            Icon(
                imageVector = Icons.Default.Close,
                contentDescription = "close_actions",
                modifier = Modifier
                    .size(30.dp)
                    .padding(5.dp))
        }
    }
}

/**
 * One tappable action row, fixed at 46dp tall. It shows an icon, a label and, unless showArrow is
 * false, a right arrow at the far end. Each menu above is built by stacking these rows with
 * dividers between them.
 */
@Composable
fun BottomMenuItem(
    onClick: () -> Unit,
    @DrawableRes icon: Int,
    @StringRes
    title: Int,
    showArrow: Boolean = true
){
    // clickable is applied before padding, so the 16dp side padding is part of the touch area. The
    // weighted spacer below makes the row, and so the whole tap target, span the full width.
    Row(
        modifier = Modifier
            .height(46.dp)
            .clickable { onClick.invoke() }
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The 14dp icon and the 15dp spacer after it set the left inset of the label. Changing
        // either shifts every label in every menu.
        Icon(
            painter = painterResource(icon),
            contentDescription = "save_item",
            modifier = Modifier.size(14.dp)
        )
        Spacer(modifier = Modifier.width(15.dp))
        Text(
            text = stringResource(title),
            color = Color(0xFF000000),
            fontSize = 14.sp,
        )
        // This spacer pushes the optional arrow to the right edge. Without it the arrow would sit
        // right after the label.
        Spacer(modifier = Modifier.weight(1f))

        // showArrow defaults to true, so callers must pass false to drop the arrow, as the copy
        // and delete rows do.
        if (showArrow) {
            Icon(
                painter = painterResource(R.drawable.arrow_right),
                contentDescription = "arrow_right",
                modifier = Modifier.size(14.dp))
        }
    }
}


/**
 * Menu with save, share, copy and delete rows. Unlike most menus, its 23dp dividers use the tinted
 * white8_black color rather than white, so they show as visible bands. Callers using named
 * arguments are not affected by onCloseClick coming last here.
 */
@Composable
fun BottomMenuMyActions(
    onSaveClick: () -> Unit,
    onShareClick: () -> Unit,
    onCopyClick: () -> Unit,
    onDeleteClick: () -> Unit,
    onCloseClick: () -> Unit,
){

    Column(modifier = Modifier.fillMaxWidth().wrapContentSize()) {

        Spacer(modifier = Modifier.height(15.dp))

        BottomMenuHeader(title = R.string.delete_list, onCloseClick)

        Spacer(modifier = Modifier.height(15.dp))

        BottomMenuItem(onClick = onSaveClick, icon = R.drawable.save, title = R.string.save_item)
        Divider(modifier = Modifier.fillMaxWidth(), color = colorResource(id = R.color.white8_black))
        BottomMenuItem(onClick = onShareClick, icon = R.drawable.share, title = R.string.share_item)
        Divider(modifier = Modifier.fillMaxWidth(), color = colorResource(id = R.color.white8_black))
        // Copy has no arrow. A tinted 23dp band under it sets the delete row apart from the other
        // actions.
        BottomMenuItem(onClick = onCopyClick, icon = R.drawable.copy_item, title = R.string.copy_item, showArrow = false)
        Divider(modifier = Modifier.fillMaxWidth(), color = colorResource(id = R.color.white8_black), thickness = 23.dp)
        BottomMenuItem(onClick = onDeleteClick, icon = R.drawable.delete_item, title = R.string.delete_list_own_list, showArrow = false)
        // This second tinted band closes the menu, so the bottom space is shaded rather than
        // white.
        Divider(modifier = Modifier.fillMaxWidth(), color = colorResource(id = R.color.white8_black), thickness = 23.dp)
    }
}

/**
 * Menu with three rows in order: edit (bound to onUpdateClick), delete, then show all likes. Only
 * the delete row hides its arrow.
 */
@Composable
fun BottomMenuMyComments(
    onCloseClick: () -> Unit,
    onUpdateClick: () -> Unit,
    onLikesClick: () -> Unit,
    onDeleteClick: () -> Unit
) {

    Column(modifier = Modifier.fillMaxWidth().wrapContentSize()) {

        Spacer(modifier = Modifier.height(15.dp))

        BottomMenuHeader(title = R.string.delete_list, onCloseClick)

        Spacer(modifier = Modifier.height(15.dp))

        BottomMenuItem(
            onClick = onUpdateClick,
            icon = R.drawable.edit,
            title = R.string.delete_item_edit
        )

        Divider(modifier = Modifier.fillMaxWidth(), color = colorResource(id = R.color.white8_black))

        BottomMenuItem(
            onClick = onDeleteClick,
            icon = R.drawable.delete_item,
            title = R.string.comment_delete,
            showArrow = false
        )

        Divider(modifier = Modifier.fillMaxWidth(), color = colorResource(id = R.color.white8_black))

        BottomMenuItem(
            onClick = onLikesClick,
            icon = R.drawable.like_icon,
            title = R.string.show_all_likes
        )

        Divider(modifier = Modifier.fillMaxWidth(), color = colorResource(id = R.color.white8_black))
        // The thin line above closes the likes row, and this white 23dp band adds the bottom
        // space.
        Divider(modifier = Modifier.fillMaxWidth(),
            color = Color.White,
            thickness = 23.dp)
    }
}


/**
 * Menu with a single copy row, no arrow, ending with a 10dp tinted divider in place of the 23dp
 * white band.
 */
@Composable
fun BottomMenuMyProduct(
    onCloseClick: () -> Unit,
    onCopyClick: () -> Unit,
    onItemDelete: () -> Unit,
) {

    Column(modifier = Modifier.fillMaxWidth().wrapContentSize()) {

        Spacer(modifier = Modifier.height(15.dp))

        BottomMenuHeader(title = R.string.delete_list, onCloseClick)

        Spacer(modifier = Modifier.height(15.dp))

        // Copy is the only row drawn here, so onCopyClick is the only action this menu can fire
        // apart from close.
        BottomMenuItem(
            onClick = onCopyClick,
            icon = R.drawable.copy_item,
            title = R.string.copy_item,
            showArrow = false
        )

        Divider(modifier = Modifier.fillMaxWidth(),
            color = colorResource(id = R.color.white8_black),
            thickness = 10.dp)
    }
}

/**
 * Same layout as BottomMenuMyProduct: the header, one copy row with no arrow, and a 10dp tinted
 * divider.
 */
@Composable
fun BottomMenuProduct(
    onCloseClick: () -> Unit,
    onCopyClick: () -> Unit,
) {

    Column(modifier = Modifier.fillMaxWidth().wrapContentSize()) {

        Spacer(modifier = Modifier.height(15.dp))

        BottomMenuHeader(title = R.string.delete_list, onCloseClick)

        Spacer(modifier = Modifier.height(15.dp))

        BottomMenuItem(
            onClick = onCopyClick,
            icon = R.drawable.copy_item,
            title = R.string.copy_item,
            showArrow = false
        )

        Divider(modifier = Modifier.fillMaxWidth(),
            color = colorResource(id = R.color.white8_black),
            thickness = 10.dp)
    }
}

/**
 * Menu for choosing an avatar. It uses the image_upload header title and one arrowed row that
 * calls uploadAvatar.
 */
@Composable
fun BottomMenuProfile(
    onCloseClick: () -> Unit,
    uploadAvatar: () -> Unit,
) {

    Column(modifier = Modifier.fillMaxWidth().wrapContentSize()) {

        Spacer(modifier = Modifier.height(15.dp))

        BottomMenuHeader(title = R.string.image_upload, onCloseClick)

        Spacer(modifier = Modifier.height(15.dp))

        BottomMenuItem(
            onClick = uploadAvatar,
            icon = R.drawable.photo,
            title = R.string.avatar_choose
        )

        Divider(modifier = Modifier.fillMaxWidth(), color = colorResource(id = R.color.white8_black))
        Divider(modifier = Modifier.fillMaxWidth(),
            color = Color.White,
            thickness = 23.dp)
    }
}

/**
 * Menu with save, share and copy rows. The save row uses the go icon and the save_item_collection
 * label. It ends with a thin divider only, with no thick bottom band.
 */
@Composable
fun BottomMenuActions(
    onSaveClick: () -> Unit,
    onShareClick: () -> Unit,
    onCopyClick: () -> Unit,
    onCloseClick: () -> Unit,
) {

    Column(modifier = Modifier.fillMaxWidth().wrapContentSize()) {

        Spacer(modifier = Modifier.height(15.dp))

        BottomMenuHeader(title = R.string.delete_list, onCloseClick)

        Spacer(modifier = Modifier.height(15.dp))

        BottomMenuItem(onClick = onSaveClick, icon = R.drawable.go, title = R.string.save_item_collection)
        Divider(modifier = Modifier.fillMaxWidth(), color = colorResource(id = R.color.white8_black))
        BottomMenuItem(onClick = onShareClick, icon = R.drawable.share, title = R.string.share_item)
        Divider(modifier = Modifier.fillMaxWidth(), color = colorResource(id = R.color.white8_black))
        BottomMenuItem(onClick = onCopyClick, icon = R.drawable.copy_item, title = R.string.copy_item, showArrow = false)
        // This last thin line is the whole bottom edge of this menu.
        Divider(modifier = Modifier.fillMaxWidth(), color = colorResource(id = R.color.white8_black))

    }
}


/**
 * Menu with share and copy rows. The copy row has no arrow, and the menu closes with a thin line
 * and then the 23dp white band.
 */
@Composable
fun BottomMenuAuthor(
    onShareClick: () -> Unit,
    onCopyClick: () -> Unit,
    onCloseClick: () -> Unit,
){

    Column(modifier = Modifier.fillMaxWidth().wrapContentSize()) {

        Spacer(modifier = Modifier.height(15.dp))

        BottomMenuHeader(title = R.string.delete_list, onCloseClick)

        Spacer(modifier = Modifier.height(15.dp))

        BottomMenuItem(onClick = onShareClick, icon = R.drawable.share, title = R.string.share_item)
        Divider(modifier = Modifier.fillMaxWidth(), color = colorResource(id = R.color.white8_black))
        BottomMenuItem(onClick = onCopyClick, icon = R.drawable.copy_item, title = R.string.copy_item, showArrow = false)
        Divider(modifier = Modifier.fillMaxWidth(), color = colorResource(id = R.color.white8_black))

        Divider(modifier = Modifier.fillMaxWidth(), color = Color.White, thickness = 23.dp)
    }
}


/**
 * Menu whose only row is save, using the go icon and the save_item_list label. It keeps its arrow
 * and ends with a 10dp tinted divider.
 */
@Composable
fun BottomMenuCollection(onCloseClick: () -> Unit,
                   onCopyClick: () -> Unit,
                   onSaveClick: () -> Unit,
                   ){

    Column(modifier = Modifier.fillMaxWidth().wrapContentSize()) {

        Spacer(modifier = Modifier.height(15.dp))

        BottomMenuHeader(title = R.string.delete_list, onCloseClick)

        Spacer(modifier = Modifier.height(15.dp))

        BottomMenuItem(onClick = onSaveClick, icon = R.drawable.go, title = R.string.save_item_list)
        Divider(modifier = Modifier.fillMaxWidth(),
            color = colorResource(id = R.color.white8_black),
            thickness = 10.dp)
    }
}


/**
 * Menu with save, share and copy rows, laid out like BottomMenuMyActions but with no delete row
 * and with a white bottom band instead of tinted ones.
 */
@Composable
fun BottomMenuCollectionProduct(onSaveClick: () -> Unit,
                          onShareClick: () -> Unit,
                          onCopyClick: () -> Unit,
                          onCloseClick: () -> Unit,
                          ){

    Column(modifier = Modifier.fillMaxWidth().wrapContentSize()) {

        Spacer(modifier = Modifier.height(15.dp))

        BottomMenuHeader(title = R.string.delete_list, onCloseClick)

        Spacer(modifier = Modifier.height(15.dp))

        BottomMenuItem(onClick = onSaveClick, icon = R.drawable.save, title = R.string.save_item)
        Divider(modifier = Modifier.fillMaxWidth(),
            color = colorResource(id = R.color.white8_black))
        BottomMenuItem(onClick = onShareClick,
            icon = R.drawable.share,
            title = R.string.share_item)
        Divider(modifier = Modifier.fillMaxWidth(),
            color = colorResource(id = R.color.white8_black))
        // Copy is the last action, so its arrow is turned off, following the same rule as the
        // other copy rows.
        BottomMenuItem(onClick = onCopyClick,
            icon = R.drawable.copy_item,
            title = R.string.copy_item,
            showArrow = false)
        Divider(modifier = Modifier.fillMaxWidth(),
            color = colorResource(id = R.color.white8_black))

        // A thin tinted line above and this 23dp white band end the menu.
        Divider(modifier = Modifier.fillMaxWidth(),
            color = Color.White,
            thickness = 23.dp)
    }
}


/**
 * Menu with an open-profile row and a show-all-likes row, both keeping the default arrow, since
 * neither passes showArrow.
 */
@Composable
fun BottomMenuComments(
    onCloseClick: () -> Unit,
    onProfileClick: () -> Unit,
    onLikesClick: () -> Unit
){

    Column(modifier = Modifier.fillMaxWidth().wrapContentSize()) {

        Spacer(modifier = Modifier.height(15.dp))

        BottomMenuHeader(title = R.string.delete_list, onCloseClick)

        Spacer(modifier = Modifier.height(15.dp))

        BottomMenuItem(
            onClick = onProfileClick,
            icon = R.drawable.profile,
            title = R.string.open_profile
        )

        Divider(modifier = Modifier.fillMaxWidth(), color = colorResource(id = R.color.white8_black))

        BottomMenuItem(
            onClick = onLikesClick,
            icon =  R.drawable.like_icon,
            title = R.string.show_all_likes,
        )

        Divider(modifier = Modifier.fillMaxWidth(), color = colorResource(id = R.color.white8_black))
        // The 23dp white band gives bottom space below the likes row.
        Divider(modifier = Modifier.fillMaxWidth(),
            color = Color.White,
            thickness = 23.dp)
    }
}
