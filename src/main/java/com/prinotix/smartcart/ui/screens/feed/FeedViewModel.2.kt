package com.prinotix.smartcart.ui.screens.feed

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prinotix.smartcart.R
import com.prinotix.smartcart.app.App
import com.prinotix.smartcart.common.network.ApiResult
import com.prinotix.smartcart.data.features.setProfile.SetProfileRequest
import com.prinotix.smartcart.data.repositories.feed.FeedResponse
import ads.FeedLogger
import feed.ui.FeedEvent
import feed.ui.FeedState
import feed.ui.SnackState
import adfox.AdFoxResponse
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class FeedViewModel : ViewModel() {

    private inner class FeedResultCollector : FlowCollector<ApiResult<FeedResponse>> {
        override suspend fun emit(value: ApiResult<FeedResponse>) {
            handleFeedResult(value)
        }

        private suspend fun handleFeedResult(result: ApiResult<FeedResponse>){
            when(result){
                is ApiResult.SuccessResult ->{
                    // A success result is expected to carry data; a null here throws instead of
                    // emitting a state.
                    val feedResponse = result.data!!
                    // Results are appended, never cleared, so each loaded page extends the same
                    // list that earlier states also hold.
                    feedList.addAll(feedResponse.feedList)
                    mutableFeedState.emit(FeedState.Loaded(feedList = feedList, page = page))
                }

                is ApiResult.ErrorResult ->{
                    // Only the snack error is set, so the emitted state does not carry the feed
                    // list or page loaded so far.
                    mutableFeedState.emit(FeedState.Loaded(snackError =
                    SnackState(visible = true, text = App.instance.context.getString(R.string.error_error),
                        img = R.drawable.im_snack_error)))
                }

                is ApiResult.NoInternetResult ->{
                    mutableFeedState.emit(FeedState.Loaded(snackError =
                    SnackState(visible = true, text = App.instance.context.getString(R.string.error_no_internet),
                        img = R.drawable.im_snack_no_inernet)))
                }

                else ->{}
            }
        }
    }

    private inner class MergeFeedCollector(private val state:FeedState.Loaded) : FlowCollector<ApiResult<FeedResponse>> {
        override suspend fun emit(value: ApiResult<FeedResponse>) {
            mergeFeedResponse(value)
        }

        // Copies fresh like and comment counters onto the already loaded items with the same id
        private suspend fun mergeFeedResponse(result: ApiResult<FeedResponse>){
            when(result){
                is ApiResult.SuccessResult ->{
                    val newFeedList = result.data!!.feedList
                    // Counters are copied in place onto the existing item objects, so the list
                    // keeps its order and length and items with no id match keep their old values.
                    // Each old item is checked against every new item, so the cost grows with the
                    // product of the two sizes.
                    for (oldItem in feedList){
                        for (newItem in newFeedList){
                            if (oldItem.id == newItem.id){
                                oldItem.likes = newItem.likes
                                oldItem.likesAmount = newItem.likesAmount
                                oldItem.commentsAmount = newItem.commentsAmount
                                oldItem.userLike = newItem.userLike
                            }
                        }
                    }

                    // The page comes from the state captured when this collector was built, not
                    // from the current page, so a merge never moves the pager.
                    mutableFeedState.emit(FeedState.Loaded(feedList = feedList, page = state.page))
                }

                else ->{}
            }
        }
    }

    private inner class UpdateListCollector : FlowCollector<ApiResult<FeedResponse>> {
        override suspend fun emit(value: ApiResult<FeedResponse>) {
            updateFeedList(value)
        }

        // On failure the list falls back to the locally stored feed
        private suspend fun updateFeedList(result: ApiResult<FeedResponse>){
            when(result){
                is ApiResult.SuccessResult ->{
                    val feedResponse = result.data!!
                    val newFeedList = feedResponse.feedList
                    // A refresh replaces the whole list instead of appending, unlike the paging
                    // collector above.
                    feedList.apply {
                        clear()
                        addAll(newFeedList)
                    }
                    Log.e("SIZE3", feedList.size.toString())
                    // The fresh list is stored locally so that the error branches below can fall
                    // back to it.
                    feedRepository.insertFeedList(newFeedList)
                    mutableFeedState.emit(FeedState.Loaded(feedList = feedList))
                }

                is ApiResult.ErrorResult ->{
                    // The stored feed is put back into the list, but the emitted state carries
                    // only the snack error.
                    val daoFeedList = feedRepository.getDaoFeed()
                    feedList.clear()
                    feedList.addAll(daoFeedList)

                    mutableFeedState.emit(FeedState.Loaded(snackError =
                    SnackState(visible = true, text = App.instance.context.getString(R.string.error_error),
                        img = R.drawable.im_snack_error)))
                }

                is ApiResult.NoInternetResult ->{
                    val daoFeedList = feedRepository.getDaoFeed()
                    feedList.clear()
                    feedList.addAll(daoFeedList)

                    mutableFeedState.emit(FeedState.Loaded(snackError =
                    SnackState(visible = true, text = App.instance.context.getString(R.string.error_no_internet),
                        img = R.drawable.im_snack_no_inernet)))
                }

                else ->{}
            }
        }
    }

    private object LogResultCollector : FlowCollector<ApiResult<AdFoxResponse>> {
        override suspend fun emit(value: ApiResult<AdFoxResponse>) {
            handleLogResult(value)
        }

        private suspend fun handleLogResult(result: ApiResult<AdFoxResponse>){
            when(result){
                is ApiResult.SuccessResult ->{
                    // On success the ad response is passed to the logger, which may still be null.
                    FeedLogger.log(result.data)
                }

                else ->{
                    // Every non-success result logs null, so the logger sees one call per emission
                    // either way.
                    FeedLogger.log(null)
                }
            }
        }
    }

    private inner class SaveProfileResultCollector : FlowCollector<ApiResult<Any>> {
        override suspend fun emit(value: ApiResult<Any>) {
            handleSaveProfileResult(value)
        }

        private suspend fun handleSaveProfileResult(result: ApiResult<Any>){
            when(result){
                is ApiResult.SuccessResult ->{
                    // Only a successful save reloads the feed; failures are ignored without any
                    // state change.
                    callLoadFeed()
                }

                else ->{}
            }
        }
    }

    fun performSaveMeet(event:FeedEvent.ProfileDetailsChanged){
        viewModelScope.launch {
            // Blank values from the event are replaced by the ones of the current profile
            val user = SetProfileRequest().apply {
                // A null or blank value in the event falls back to the stored profile, and stays
                // null when no profile is loaded.
                gender = if (event.sex.isNullOrBlank()) profileResponse?.userProfileData?.gender else event.sex
                bdate = if (event.bDate.isNullOrBlank()) profileResponse?.userProfileData?.birthdateIso else event.bDate
                // Name and email always come from the stored profile, since the event does not
                // carry them.
                firstName = profileResponse?.userProfileData?.firstName
                lastName = profileResponse?.userProfileData?.lastName
                email = profileResponse?.userProfileData?.email
            }

            // A new collector is created for each save, and collecting runs in the view model
            // scope until the flow ends.
            feedRepository.changeProfile(user).collect(SaveProfileResultCollector())
        }
    }
}
