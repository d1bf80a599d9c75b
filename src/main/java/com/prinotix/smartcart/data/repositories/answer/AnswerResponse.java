/*
 * Wraps the answer's data object; getAnswerDataItem returns null when the answer has no data key.
 */
package com.prinotix.smartcart.data.repositories.answer;

import com.google.gson.annotations.SerializedName;

public final class AnswerResponse {

    @SerializedName("data")
    private AnswerDataItem answerDataItem;

    public final AnswerDataItem getAnswerDataItem() {
        return answerDataItem;
    }

}
