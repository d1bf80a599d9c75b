package com.prinotix.smartcart.data.repositories.comments

import com.google.gson.annotations.SerializedName

/**
 * Answer to a new or edited comment: the comment as saved.
 */
data class CommentResponse(@SerializedName("data") val commentDataItem: CommentDataItem? = null)
