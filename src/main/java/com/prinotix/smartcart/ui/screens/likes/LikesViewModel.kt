/*
 * Drives the likes screen as a small state machine. handleEvent reads the current LikesState: a
 * TypedLike event starts a load only while the state is LikesEmpty, and a FollowUser event acts
 * only once the state is LikesLoaded. A load picks one of three repository queries by LikeType and
 * collects its ApiResult flow in viewModelScope. On success it swaps in the returned list, moves
 * the current user's like to the front and emits LikesLoaded. A follow sends a SubscriptionRequest
 * and, on success, updates one item in place and emits again; other results leave the state
 * unchanged.
 */
package com.prinotix.smartcart.ui.screens.likes

import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.FlowCollector
import androidx.compose.runtime.mutableStateListOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prinotix.smartcart.common.network.ApiResult
import com.prinotix.smartcart.data.repositories.author.SubscriptionRequest
import com.prinotix.smartcart.data.repositories.likes.LikeItem as LikeItemData
import com.prinotix.smartcart.data.repositories.likes.LikesRepository
import com.prinotix.smartcart.data.repositories.likes.LikesResponse
import kotlinx.coroutines.launch
import app.likes.LikeEvent
import app.likes.LikeType
import app.likes.LikesState
import app.prefs.AppPreferences

public class LikesViewModel(
    private val likesRepository: LikesRepository,
) : ViewModel() {
    /**
     * Starts as LikesEmpty, and the code only ever emits LikesLoaded into it, so once a load
     * succeeds, later TypedLike events fall through to handleSubscriberState and are ignored.
     */
    private val _likesState: MutableStateFlow<LikesState> = MutableStateFlow(LikesState.LikesEmpty)
    public val likesState: StateFlow<LikesState> = _likesState

    /**
     * Begins as a Compose snapshot list, but setLikesList replaces the reference with the
     * response's list, so after a load this holds whatever list type the repository returned.
     */
    private var likesList: MutableList<LikeItemData> = mutableStateListOf()

    /**
     * Returns the live list, not a copy, so the list inside each emitted LikesLoaded is this same
     * instance and later in-place changes show through it.
     */
    public fun getLikesList(): MutableList<LikeItemData> {
        return likesList
    }

    private fun loadAnswerLikes(event: LikeEvent.TypedLike) {
        viewModelScope.launch {
            // Answer likes need all three ids, collection likes only collectionId, and comment
            // likes collectionId plus commentId.
            val flow = likesRepository.getAnswerLikes(event.likesOpenData.collectionId, event.likesOpenData.commentId, event.likesOpenData.answerId)

            flow.collect(object : FlowCollector<ApiResult<LikesResponse>> {
               override suspend fun emit(value: ApiResult<LikesResponse>) {
                    when (value) {
                        is ApiResult.ErrorResult -> {}
                        is ApiResult.EmptyResult -> {}
                        is ApiResult.NoInternetResult -> {}
                        is ApiResult.NoContentResult, is ApiResult.ForbiddenResult -> {}
                        is ApiResult.SuccessResult<LikesResponse> -> {
                            val response = value.data
                            // The steps run in order: replace the list, reorder it, then emit, so
                            // the emitted state already has the current user's like first.
                            setLikesList(response?.data as MutableList<LikeItemData>)
                            moveCurrentLikeToTop()
                            _likesState.emit(LikesState.LikesLoaded(getLikesList()))
                        }
                    }
                }

            })
        }
    }

    private fun loadCollectionLikes(event: LikeEvent.TypedLike) {
        viewModelScope.launch {
            val flow = likesRepository.getCollectionLikes(collectionId = event.likesOpenData.collectionId)

            flow.collect(object : FlowCollector<ApiResult<LikesResponse>> {
                override suspend fun emit(value: ApiResult<LikesResponse>) {
                    when (value) {
                        is ApiResult.ErrorResult -> {}
                        is ApiResult.EmptyResult -> {}
                        is ApiResult.NoInternetResult -> {}
                        is ApiResult.NoContentResult, is ApiResult.ForbiddenResult -> {}
                        is ApiResult.SuccessResult<LikesResponse> -> {
                            val response = value.data
                            setLikesList(response?.data as MutableList<LikeItemData>)
                            moveCurrentLikeToTop()
                            _likesState.emit(LikesState.LikesLoaded(getLikesList()))
                        }
                    }
                }

            })
        }
    }

    private fun loadCommentLikes(event: LikeEvent.TypedLike) {
        viewModelScope.launch {
            val flow = likesRepository.getCommentLikes(event.likesOpenData.collectionId, event.likesOpenData.commentId)
            flow.collect(object : FlowCollector<ApiResult<LikesResponse>> {
                override suspend fun emit(value: ApiResult<LikesResponse>) {
                    when (value) {
                        is ApiResult.ErrorResult -> {}
                        is ApiResult.EmptyResult -> {}
                        is ApiResult.NoInternetResult -> {}
                        is ApiResult.NoContentResult, is ApiResult.ForbiddenResult -> {}
                        is ApiResult.SuccessResult<LikesResponse> -> {
                            val response = value.data
                            setLikesList(response?.data as MutableList<LikeItemData>)
                            moveCurrentLikeToTop()
                            _likesState.emit(LikesState.LikesLoaded(getLikesList()))
                        }
                    }
                }
            })
        }
    }

    /**
     * Метод обрабатывает сценарий для неинициализированного Лайк-Стейта. Дополни кейсы.
     */
    public fun handleLoadState(state: LikesState.LikesEmpty, event: LikeEvent) {
        // Only TypedLike starts work from the empty state; any other event is dropped.
        when (event) {
            is LikeEvent.TypedLike -> dispatchLoadLikes(event)
            else -> {}
        }
    }

    /**
     * Запускает загрузку лайков в зависимости от типа лайка.
     */
    private fun dispatchLoadLikes(likeEvent: LikeEvent.TypedLike) {
        // The when covers Collection, Comment and Answer; each starts its own coroutine, so
        // repeated events before the state changes can start parallel loads.
        when (likeEvent.likeType) {
            LikeType.Collection -> loadCollectionLikes(likeEvent)
            LikeType.Comment -> loadCommentLikes(likeEvent)
            LikeType.Answer -> loadAnswerLikes(likeEvent)
        }
    }

    /** Обрабатывает нажатие на "Подписаться". */
    private fun performOnSubscriberClick(likeEvent: LikeEvent.FollowUser) {
        viewModelScope.launch {
            // Requires a stored user token, because the !! throws NullPointerException when
            // AppPreferences returns null.
            val userFollowRequest = SubscriptionRequest(
                likeEvent.userId,
                AppPreferences().getUserToken()!!,
                likeEvent.isFollow
            )

            val flow = likesRepository.subscribeToUser(userFollowRequest)

            flow.collect(object : FlowCollector<ApiResult<Any>> {
                override suspend fun emit(value: ApiResult<Any>) {
                    // On success, isSubscribed becomes true only when isFollow is exactly
                    // "follow"; any other string sets false. The index is applied to the list
                    // after moveCurrentLikeToTop, so it must be the displayed position, and an
                    // out-of-range index throws.
                    when (value) {
                        is ApiResult.ErrorResult -> {}
                        is ApiResult.EmptyResult -> {}
                        is ApiResult.NoInternetResult -> {}
                        is ApiResult.SuccessResult<Any> -> {
                            // Изменяем состояние подписки у конкретного элемента
                            getLikesList()[likeEvent.index].user?.isSubscribed = likeEvent.isFollow ==
                                    "follow"
                            // Re-emits a new LikesLoaded wrapping the same, now mutated, list.
                            _likesState.emit(LikesState.LikesLoaded(getLikesList()))
                        }
                        else -> {}
                    }
                }
            })
        }
    }

    /**
     * Перемещает лайк текущего пользователя в начало списка лайков.
     */
    private fun moveCurrentLikeToTop() {
        // Scans the whole list and keeps the last item whose user id equals the stored user id.
        // For example, with [A, B, Me] it finds Me at index 2, removes it and inserts it at 0,
        // giving [Me, A, B].
        var targetItem = LikeItemData()
        var targetIndex = 0
        // A separate flag is needed because the default targetIndex of 0 is also a valid position
        // and cannot signal "not found".
        var isFoundCurrentUser = false

        // A new AppPreferences is created and the user id reread for every item during the scan.
        likesList.forEachIndexed { index, likeItem ->
            if (likeItem.user?.id == AppPreferences().getUserId()?.toInt()) {
                targetItem = likeItem
                isFoundCurrentUser = true
                targetIndex = index
            }
        }

        // When no item matches, the list order is left unchanged.
        if (isFoundCurrentUser) {
            likesList.removeAt(targetIndex)
            likesList.add(0, targetItem)
        }
    }

    /**
     * Метод обрабатывает сценарий для инициализированного Лайк-Стейта. Дополни кейсы.
     */
    public fun handleSubscriberState(state: LikesState.LikesLoaded, event: LikeEvent) {
        // Only FollowUser acts in the loaded state; other events are ignored.
        when (event) {
            is LikeEvent.FollowUser -> performOnSubscriberClick(event)
            else -> {}
        }
    }

    /**
     * Single entry point for UI events; the same event can do different things depending on which
     * state is current when it arrives.
     */
    public fun handleEvent(event: LikeEvent) {
        val likesState = _likesState.value
        when (likesState) {
            is LikesState.LikesEmpty -> {
                handleLoadState(likesState, event)
            }
            is LikesState.LikesLoaded -> {
                handleSubscriberState(likesState, event)
            }
        }
    }

    /**
     * Stores the given reference without copying, so whoever passes the list shares it with this
     * view model.
     */
    public fun setLikesList(newList: MutableList<LikeItemData>) {
        likesList = newList
    }
}
