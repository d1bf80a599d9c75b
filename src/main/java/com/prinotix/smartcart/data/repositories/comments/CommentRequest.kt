package com.prinotix.smartcart.data.repositories.comments

import com.google.gson.annotations.SerializedName

/**
 * The text of a new or edited comment.
 */
class CommentRequest(@SerializedName("text") private val text: String)
