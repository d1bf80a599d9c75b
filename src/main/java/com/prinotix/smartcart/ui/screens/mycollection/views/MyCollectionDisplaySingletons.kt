package com.prinotix.smartcart.ui.screens.mycollection.views

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.prinotix.smartcart.R

/** Singleton composable lambdas used by MyCollectionDisplay. */
object MyCollectionDisplaySingletons {
    
    /**
     * Held as a property so every caller shares one lambda instance instead of creating a new one
     * on each recomposition.
     */
    val textLambda: @Composable () -> Unit = { 
        Column { 
            Text(stringResource(R.string.my_collection_ERROR_created_list)) 
        } 
    }

    // Text followed by a spacer that takes the remaining height of the column
    val textWithIconLambda: @Composable () -> Unit = { 
        Column { 
            Text(stringResource(2131886723)) 
            // The weight is measured against the height the caller gives this Column; under
            // unbounded height the spacer takes no space.
            Spacer(Modifier.weight(1f)) 
        } 
    }
}
