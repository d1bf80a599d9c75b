/*
 * Gathers the app's remote calls behind one class. Each suspend method passes its arguments, in
 * the order received, to one of three injected API clients and returns that client's result as is.
 * No state is kept between calls, so methods can be called in any order. The work is split by
 * client: mMegabonusApi takes mostly account, profile and promo calls, mSmartCartApi tracked
 * products, notifications, support and sign-in, and mMegebonusNewApi collections, comments, likes,
 * answers and search. Only getHelpThemes adds data of its own, read from the App singleton.
 */
package com.prinotix.smartcart.data

import promocode.PromoCodeRequest
import okhttp3.RequestBody
import androidx.annotation.Keep
import auth.ResetEmailRequest
import auth2.SocialAuthRequest
import app.social.SocialBindingDeleteRequest
import com.prinotix.smartcart.R
import com.prinotix.smartcart.app.App
import com.prinotix.smartcart.app.MegabonusApi
import com.prinotix.smartcart.app.MegabonusNewApi
import com.prinotix.smartcart.app.SmartCartApi
import com.prinotix.smartcart.data.features.other.TokenRequest
import com.prinotix.smartcart.data.features.other.FilteredRequest
import com.prinotix.smartcart.data.features.other.PasswordRecoveryRequest
import com.prinotix.smartcart.data.features.other.RegistrationWithEmail
import com.prinotix.smartcart.data.features.other.ThemeRequest
import com.prinotix.smartcart.data.features.getProfile.GetProfileRequest
import com.prinotix.smartcart.data.features.notifList.NotificationListRequest
import com.prinotix.smartcart.data.features.priceHistory.PriceHistoryRequest
import com.prinotix.smartcart.data.features.setProfile.SetProfileRequest
import com.prinotix.smartcart.data.features.settingsNotification.SettingsNotificationRequest
import com.prinotix.smartcart.data.repositories.answer.AnswerRequest
import com.prinotix.smartcart.data.repositories.collections.CollectionsRequest
import com.prinotix.smartcart.data.repositories.comments.CommentRequest
import com.prinotix.smartcart.data.repositories.feed.FeedRequest
import com.prinotix.smartcart.data.repositories.likes.TokenRequest as LikeTokenRequest
import com.prinotix.smartcart.data.repositories.mycollection.CollectionRequest
import com.prinotix.smartcart.data.repositories.mycollection.ItemRequest
import com.prinotix.smartcart.data.repositories.mycollection.MoveItemRequest
import com.prinotix.smartcart.data.repositories.mycollections.MyCollectionRequest
import com.prinotix.smartcart.data.repositories.offer.OffersListRequest
import com.prinotix.smartcart.data.repositories.product.ItemCollectionRequest
import com.prinotix.smartcart.data.repositories.product.OfferRequest
import com.prinotix.smartcart.data.repositories.profle.AddUserSocialRequest
import com.prinotix.smartcart.data.repositories.profle.DeleteSocialRequest
import com.prinotix.smartcart.data.repositories.profle.DescriptionRequest
import com.prinotix.smartcart.data.repositories.search.SearchRequest
import com.prinotix.smartcart.data.repositories.subscription.TokenRequest as SubscriptionTokenRequest
import com.prinotix.smartcart.ui.screens.help.repository.HelpResponse
import model.AdFoxRequest
import retrofit2.Response
import social.SaveSocialRequest
import request.EmailAuthRequest
import auth.GoogleAuthRequest
import auth.Authorization
import user.UserStatisticRequest
import password.PasswordResetRequest
import countries.CountriesRequest
import account.AccountDeleteRequest
import eventlog.EventLogRequest
import productinfo.ProductInfoRequest
import notifycount.NotifyCountRequest
import app.request.NotifyReadRequest
import app.data.dto.MyProductsRequest
import recovery.RecoverUserRequest
import session.TrackRestartRequest
import language.UserLanguageRequest
import saveproduct.SaveProductRequest
import itemparams.ItemParamsRequest
import trackstop.TrackStopRequest
import support.SupportRequest
import support.SupportThemesRequest
import notificationsettings.NotificationSettingsUpdate
import usersettings.UserSettingsRequest
import collection.CreateCollectionRequest
import collection.UpdateCollectionRequest

@Keep
class RemoteDataSource(
    private val mMegabonusApi: MegabonusApi,
    private val mSmartCartApi: SmartCartApi,
    private val mMegebonusNewApi: MegabonusNewApi,
) {

    suspend fun activePromoCode(promoRequest: PromoCodeRequest) = mMegabonusApi.activePromoCode(promoRequest)

    /**
     * Sends the SaveSocialRequest to mSmartCartApi. saveSocialInfo sends the same type to the
     * method of the same name on mMegabonusApi, so choose by backend rather than by name.
     */
    suspend fun addSocialInfo(socialInfo: SaveSocialRequest) = mSmartCartApi.addSocialInfo(socialInfo)

    /**
     * Calls the same mSmartCartApi.restartTrack endpoint as restartTrack, so undoing a product
     * deletion and restarting tracking send an identical request.
     */
    suspend fun cancelDeleteProduct(trackRestartRequest: TrackRestartRequest) = mSmartCartApi.restartTrack(trackRestartRequest)

    suspend fun changeEmail(resetEmailRequest: ResetEmailRequest) = mMegabonusApi.changeEmail(resetEmailRequest)

    suspend fun changePassword(passwordResetDate: PasswordResetRequest) = mMegabonusApi.changePassword(passwordResetDate)

    suspend fun changeProfile(setProfileRequest: SetProfileRequest) = mMegabonusApi.changeProfile(setProfileRequest)

    /**
     * Same endpoint as updateSettingsProduct: both hand the ItemParamsRequest to
     * mSmartCartApi.changeSettingsProduct.
     */
    suspend fun changeSettingsProduct(itemParamsRequest: ItemParamsRequest) =
        mSmartCartApi.changeSettingsProduct(itemParamsRequest)

    /**
     * TokenRequest here is the features.other class. The likes and subscription packages' classes
     * of the same name are imported as LikeTokenRequest and SubscriptionTokenRequest, so check the
     * import before passing one in.
     */
    suspend fun checkDeletedAccount(tokenRequest: TokenRequest) = mMegabonusApi.checkDeletedAccount(tokenRequest)

    /**
     * Takes a SocialAuthRequest, the same type used by confirmPassword and signInWithSocial. The
     * request type alone does not tell which endpoint a caller meant.
     */
    suspend fun confirmEmail(confirmEmailRequest: SocialAuthRequest) = mSmartCartApi.confirmEmail(confirmEmailRequest)

    suspend fun confirmPassword(tokenRequest: SocialAuthRequest) = mSmartCartApi.confirmPassword(tokenRequest)

    /**
     * The request body comes first, then collectionId and itemId. updateAnswer adds answerId after
     * these, and answer-like calls add likeId last, so ids always run from collection inward.
     */
    suspend fun createAnswer(answerRequest: AnswerRequest, collectionId: Int, itemId: Int) =
        mMegebonusNewApi.createAnswer(answerRequest, collectionId, itemId)

    suspend fun createAnswerLike(collectionId: Int, itemId: Int, answerId: Int) =
        mMegebonusNewApi.createAnswerLike(collectionId, itemId, answerId)

    suspend fun createCollection(
        collectionRequest: CreateCollectionRequest
    ) = mMegebonusNewApi.createCollection(collectionRequest)

    /**
     * Creating a comment needs only collectionId. deleteCollectionComment and
     * updateCollectionComment also take an itemId, placed right after collectionId.
     */
    suspend fun createCollectionComment(
        commentRequest: CommentRequest,
        collectionId: Int
    ) = mMegebonusNewApi.createCollectionComment(commentRequest, collectionId)

    // The like request is not sent; only the collection id is passed to the API.
    suspend fun createCollectionLike(likeRequest: LikeTokenRequest = LikeTokenRequest(), collectionId: Int) =
        mMegebonusNewApi.createCollectionLike(collectionId)

    /**
     * Takes commentId before collectionId, while deleteCommentLIke and getCommentLikes take
     * collectionId first. Each passes its Ints on in the order received, so swapping them
     * addresses a different comment.
     */
    suspend fun createCommentLike(commentId: Int, collectionId: Int) =
        mMegebonusNewApi.createCommentLike(commentId, collectionId)

    /**
     * Goes to mSmartCartApi.delSocialInfo. deleteSocialInfo sends the same
     * SocialBindingDeleteRequest to mMegabonusApi, and deleteUserSocial uses a DeleteSocialRequest
     * on mMegebonusNewApi.
     */
    suspend fun delSocialInfo(socialBindingDeleteRequest: SocialBindingDeleteRequest) =
        mSmartCartApi.delSocialInfo(socialBindingDeleteRequest)

    suspend fun deleteAccount(tokenRequest: AccountDeleteRequest) = mMegabonusApi.deleteAccount(tokenRequest)

    suspend fun deleteAnswer(collectionId: Int, itemId: Int, answerId: Int) =
        mMegebonusNewApi.deleteAnswer(collectionId, itemId, answerId)

    /**
     * Needs all four ids, from outer to inner: collection, item, answer, then the like itself.
     */
    suspend fun deleteAnswerLike(collectionId: Int, itemId: Int, answerId: Int, likeId: Int) =
        mMegebonusNewApi.deleteAnswerLike(collectionId, itemId, answerId, likeId)

    /**
     * The whole CollectionRequest is sent, not an Int id, even though the parameter is named
     * collectionId. deleteItem does the same with an ItemRequest.
     */
    suspend fun deleteCollection(collectionId: CollectionRequest) =
        mMegebonusNewApi.deleteCollection(collectionId)

    suspend fun deleteCollectionComment(collectionId: Int, itemId: Int) =
        mMegebonusNewApi.deleteCollectionComment(collectionId, itemId)

    suspend fun deleteCollectionLike(collectionId: Int, likeId: Int) =
        mMegebonusNewApi.deleteCollectionLike(collectionId, likeId)

    suspend fun deleteCommentLIke(collectionId: Int, commentId: Int, likeId: Int) =
        mMegebonusNewApi.deleteCommentLike(collectionId, commentId,likeId)

    suspend fun deleteItem(itemId: ItemRequest) =
        mMegebonusNewApi.deleteItem(itemId)

    /**
     * Uses MoveItemRequest, the type that carries the item and its collection, instead of the
     * ItemRequest that deleteItem takes.
     */
    suspend fun deleteProductFromCollection(moveItemRequest: MoveItemRequest) =
        mMegebonusNewApi.deleteProductFromCollection(moveItemRequest)

    suspend fun deleteSocialInfo(socialBindingDeleteRequest: SocialBindingDeleteRequest) =
        mMegabonusApi.delSocialInfo(socialBindingDeleteRequest)

    suspend fun deleteUserSocial(deleteSocialRequest: DeleteSocialRequest) =
        mMegebonusNewApi.deleteUserSocial(deleteSocialRequest)

    suspend fun filterProduct(filteredRequest: FilteredRequest) = mSmartCartApi.filterProduct(filteredRequest)

    /**
     * getAllCollection and getAllCollectionPaging take the same arguments but call different
     * client methods. The page number is forwarded as given, with no check or shift here.
     */
    suspend fun getAllCollection(
        token: FeedRequest,
        page: Int
    ) = mMegebonusNewApi.getAllCollections(token, page)

    suspend fun getAllCollectionPaging(
        token: FeedRequest,
        page: Int
    ) = mMegebonusNewApi.getAllCollectionsPaging(token, page)

    suspend fun getAnswerLikes(collectionId: Int, itemId: Int, answerId: Int) =
        mMegebonusNewApi.getAnswerLikes(collectionId, itemId, answerId)

    /**
     * Forwards answerId as well as collectionId and itemId, so a single answer's thread is
     * addressed, not every answer on an item.
     */
    suspend fun getAnswers(collectionId: Int, itemId: Int, answerId: Int) =
        mMegebonusNewApi.getAnswers(collectionId, itemId, answerId)

    suspend fun getCollectionLikes(collectionId: Int) = mMegebonusNewApi.getCollectionLikes(collectionId)

    suspend fun getCommentLikes(collectionId: Int, commentId: Int) =
        mMegebonusNewApi.getCommentLikes(collectionId, commentId)

    suspend fun getComments(collectionId: Int, itemId: Int) = mMegebonusNewApi.getComments(collectionId, itemId)

    suspend fun getCountryList(countriesRequest: CountriesRequest) =
        mMegabonusApi.getCountryList(countriesRequest)

    /**
     * The only method that adds data of its own. It reads the ApplicationName string resource
     * through App.getInstance().context and sends it, with the fixed literal smartcart, after the
     * id. App must be initialised before the first call. If the resource is localised, the sent
     * name follows the device locale.
     */
    suspend fun getHelpThemes(id: Int): Response<HelpResponse> {
        val app = App.getInstance()
        return mMegebonusNewApi.getHelpThemes(id, app.context.getString(R.string.ApplicationName), "smartcart")
    }

    suspend fun getItemInfo(itemRequest: ItemCollectionRequest) = mMegebonusNewApi.getItemInfo(itemRequest)

    /**
     * Own collections use MyCollectionRequest, while getUserCollections uses CollectionsRequest
     * and getAllCollection uses FeedRequest. Each is paged by a separate Int.
     */
    suspend fun getMyCollections(
        token: MyCollectionRequest,
        page: Int
    ) = mMegebonusNewApi.getMyCollections(token, page)

    suspend fun getMyProducts(myProductRequest: MyProductsRequest) =
        mSmartCartApi.getMyProducts(myProductRequest)

    /**
     * A single offer comes from mMegabonusApi with an OfferRequest, while getOffers goes to
     * mSmartCartApi.loadAllOffers. Nothing here combines the two.
     */
    suspend fun getOffer(productId: OfferRequest) = mMegabonusApi.getOffer(productId)

    suspend fun getOffers(offerRequest: OffersListRequest) = mSmartCartApi.loadAllOffers(offerRequest)

    suspend fun getPriceHistory(priceHistoryRequest: PriceHistoryRequest) = mSmartCartApi.getPriceHistory(priceHistoryRequest)

    suspend fun getProductInfo(productInfoRequest: ProductInfoRequest) = mSmartCartApi.getProductInfo(productInfoRequest)

    /**
     * Uses the subscription package's TokenRequest, imported as SubscriptionTokenRequest.
     * userSubscription at the end takes a different request class.
     */
    suspend fun getSubscribeInfo(
        token: SubscriptionTokenRequest
    ) = mMegebonusNewApi.getSubscribeInfo(token)

    suspend fun getSupportQuestion(themeRequest: ThemeRequest) = mSmartCartApi.getSupportQuestion(themeRequest)

    suspend fun getSupportTheme(supportThemeRequest: SupportThemesRequest) = mSmartCartApi.getSupportTheme(supportThemeRequest)

    /**
     * Exchanges the GoogleAuthRequest through mSmartCartApi and returns the result untouched. No
     * token is stored here, so keeping it is up to the caller.
     */
    suspend fun getTokenGoogleWithCode(googleAuthRequest: GoogleAuthRequest) = mSmartCartApi.getTokenGoogleWithCode(googleAuthRequest)

    suspend fun getUserCollections(token: CollectionsRequest, page: Int) = mMegebonusNewApi.getUserCollections(token, page)

    /**
     * The Authorization object is itself the request argument. No header or token is added by this
     * class.
     */
    suspend fun getUserInfo(userRequest: Authorization) = mMegabonusApi.getUserInfo(userRequest)

    suspend fun getUserSettings(userSettingsRequest: UserSettingsRequest) = mSmartCartApi.getUserSettings(userSettingsRequest)

    suspend fun loadAdfoxData(adFoxRequest: AdFoxRequest) = mMegebonusNewApi.loadAdfoxData(adFoxRequest)

    suspend fun loadNotification(notificationListRequest: NotificationListRequest) = mSmartCartApi.loadNotification(notificationListRequest)

    suspend fun loadProfile(profileRequest: GetProfileRequest) = mSmartCartApi.loadProfile(profileRequest)

    suspend fun loadSettingsNotification(settingsRequest: SettingsNotificationRequest) = mSmartCartApi.loadSettingsNotification(settingsRequest)

    suspend fun notifyCount(notifyCountRequest: NotifyCountRequest) = mSmartCartApi.notifyCount(notifyCountRequest)

    suspend fun notifyRead(notifyRead: NotifyReadRequest) = mSmartCartApi.notifyRead(notifyRead)

    /**
     * recoveryPassword and recoveryPassword2 take the same PasswordRecoveryRequest but call two
     * distinct mSmartCartApi methods. Nothing here links or orders them.
     */
    suspend fun recoveryPassword(recoverPassword: PasswordRecoveryRequest) = mSmartCartApi.recoveryPassword(recoverPassword)

    suspend fun recoveryPassword2(recoverPassword: PasswordRecoveryRequest) = mSmartCartApi.recoveryPassword2(recoverPassword)

    suspend fun recoveryUser(recoverUser: RecoverUserRequest) = mMegabonusApi.recoveryUser(recoverUser)

    suspend fun restartTrack(trackRestartRequest: TrackRestartRequest) = mSmartCartApi.restartTrack(trackRestartRequest)

    /**
     * Forwards a UserLanguageRequest, not a countries type, to mMegabonusApi.saveCountry.
     * getCountryList on the same client takes a CountriesRequest instead.
     */
    suspend fun saveCountry(userLanguageRequest: UserLanguageRequest) = mMegabonusApi.saveCountry(userLanguageRequest)

    suspend fun saveProduct(saveProductRequest: SaveProductRequest) = mSmartCartApi.saveProduct(saveProductRequest)

    suspend fun saveSocialInfo(socialInfo: SaveSocialRequest) = mMegabonusApi.addSocialInfo(socialInfo)

    suspend fun saveUserSocial(addUserSocialRequest: AddUserSocialRequest) = mMegebonusNewApi.saveUserSocial(addUserSocialRequest)

    /**
     * Sends only the SearchRequest. The paged variants below add the page and the phrase as
     * separate arguments.
     */
    suspend fun searchCollections(
        searchRequest: SearchRequest
    ) = mMegebonusNewApi.searchCollections(searchRequest)

    /**
     * search_phrase travels beside searchRequest rather than inside it, in the order request,
     * page, phrase. searchProductsPage has the same shape for products.
     */
    suspend fun searchCollectionsPage(
        searchRequest: SearchRequest,
        page: Int,
        search_phrase: String
    ) = mMegebonusNewApi.searchCollectionsPage(searchRequest, page, search_phrase)

    suspend fun searchProductsPage(
        searchRequest: SearchRequest,
        page: Int,
        search_phrase: String
    ) = mMegebonusNewApi.searchProductsPage(searchRequest, page, search_phrase)

    /**
     * Support images go to mSmartCartApi, while uploadFeedbackImages and uploadUserAvatar send the
     * same RequestBody type to mMegebonusNewApi.
     */
    suspend fun sendMessageImagesOTRS(sendImage: RequestBody) = mSmartCartApi.sendMessageImagesOTRS(sendImage)

    /**
     * Text support messages go to mSmartCartApi as a SupportRequest, the same client that receives
     * sendMessageImagesOTRS uploads.
     */
    suspend fun sendMessageOTRS(sendMessage: SupportRequest) = mSmartCartApi.sendMessageOTRS(sendMessage)

    /**
     * The method is named setUserEventLog here but maps to the client's setEventLog.
     */
    suspend fun setUserEventLog(eventLogRequest: EventLogRequest) = mSmartCartApi.setEventLog(eventLogRequest)

    /**
     * Email sign-in, social sign-in and signUp all go to mSmartCartApi and return the raw client
     * result. No session is saved by this class.
     */
    suspend fun signInWithEmail(email: EmailAuthRequest) =
        mSmartCartApi.signInWithEmail(email)

    suspend fun signInWithSocial(account: SocialAuthRequest) =
        mSmartCartApi.signInWithSocial(account)

    suspend fun signUp(email: RegistrationWithEmail) =
        mSmartCartApi.signUp(email)

    /**
     * Stops tracking with a TrackStopRequest. restartTrack and cancelDeleteProduct resume it with
     * a TrackRestartRequest.
     */
    suspend fun stopTrack(stopTrackRequest: TrackStopRequest) = mSmartCartApi.stopTrack(stopTrackRequest)

    suspend fun updateAnswer(answerRequest: AnswerRequest, collectionId: Int, itemId: Int, answerId: Int) =
        mMegebonusNewApi.updateAnswer(answerRequest, collectionId, itemId, answerId)

    /**
     * Updates use UpdateCollectionRequest, while createCollection uses CreateCollectionRequest and
     * deleteCollection a third type, CollectionRequest.
     */
    suspend fun updateCollection(
        collectionRequest: UpdateCollectionRequest
    ) = mMegebonusNewApi.updateCollection(collectionRequest)

    suspend fun updateCollectionComment(
        commentRequest: CommentRequest,
        collectionId: Int,
        itemId: Int
    ) = mMegebonusNewApi.updateCollectionComment(commentRequest, collectionId, itemId)

    /**
     * Notification settings are read with a SettingsNotificationRequest but written with a
     * NotificationSettingsUpdate, both on mSmartCartApi.
     */
    suspend fun updateSettingsNotification(updateTrackRequest: NotificationSettingsUpdate) = mSmartCartApi.updateSettingsNotification(updateTrackRequest)

    /**
     * Makes the identical call as changeSettingsProduct, so callers can use either.
     */
    suspend fun updateSettingsProduct(updateTrackRequest: ItemParamsRequest) = mSmartCartApi.changeSettingsProduct(updateTrackRequest)

    suspend fun updateUserDescription(mDescription: DescriptionRequest) = mMegebonusNewApi.updateUserDescription(mDescription)

    /**
     * The caller builds the RequestBody and sets its content type. It is passed on untouched, and
     * the avatar upload below works the same way.
     */
    suspend fun uploadFeedbackImages(urlFeedbackImae: RequestBody) = mMegebonusNewApi.uploadFeedbackImages(urlFeedbackImae)

    suspend fun uploadUserAvatar(urlAvatarImage: RequestBody) = mMegebonusNewApi.uploadUserAvatar(urlAvatarImage)

    suspend fun userStatistic(userStatisticRequest: UserStatisticRequest) = mSmartCartApi.userStatistic(userStatisticRequest)

    /**
     * Takes the author package's SubscriptionRequest, written out in full because it is not
     * imported. It is a different class from SubscriptionTokenRequest.
     */
    suspend fun userSubscription(
        request: com.prinotix.smartcart.data.repositories.author.SubscriptionRequest
    ) = mMegebonusNewApi.userSubscription(request)
}
