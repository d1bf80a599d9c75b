/*
 * Gson model for a response whose "data" key maps to Data.
 */
package com.prinotix.smartcart.ui.screens.help.repository

import com.google.gson.annotations.SerializedName

data class HelpResponse(

@field:SerializedName("data")
val data: Data? = null
)
