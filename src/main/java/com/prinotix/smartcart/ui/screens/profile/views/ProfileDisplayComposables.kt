/*
 * Supplies the edit-avatar icon as a ready-made composable lambda, so callers can pass it into a
 * slot while the composable that draws it stays private.
 */
package com.prinotix.smartcart.ui.screens.profile.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.prinotix.smartcart.R

object ProfileDisplayComposables {
    /**
     * Held as a value on the object, so one lambda instance can be handed to any parameter that
     * expects a composable lambda.
     */
    val editAvatarIconLambda = @Composable {
        EditAvatarIcon()
    }

    @Composable
    private fun EditAvatarIcon(
    ) {
        // The Box is needed because align(Alignment.Center) is a BoxScope modifier.
        Box {

            Image(
                painter = painterResource(
                    id = R.drawable.edit_user_info

                ),
                contentDescription = "edit_avatar",
                modifier = Modifier
                    .align(Alignment.Center)
                    .size(17.dp)
            )
        }
    }


}
