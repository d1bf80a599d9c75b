/*
 * Retrofit description of the collection service. Likes, comments and answers are nested under
 * collections/saCollections/{collectionId}, and flat POST endpoints cover feeds, search,
 * collection editing, profile data, uploads, help themes and ad data. Each method is the Java view
 * of a Kotlin suspend function. Retrofit fills the @Path placeholders, appends the @Query values,
 * issues the request and resumes the trailing Continuation with the result. Methods expecting
 * Response<T> hand HTTP errors back as a Response. getAllCollectionsPaging, which expects a bare
 * FeedResponse, makes Retrofit throw on a non-2xx status instead.
 */
package com.prinotix.smartcart.app;

import model.AdFoxRequest;
import ads.user.AdFoxResponse;

import androidx.annotation.Keep;

import collection.CreateCollectionRequest;
import collection.UpdateCollectionRequest;

import com.prinotix.smartcart.data.repositories.answer.AnswerListResponse;
import com.prinotix.smartcart.data.repositories.answer.AnswerRequest;
import com.prinotix.smartcart.data.repositories.answer.AnswerResponse;
import com.prinotix.smartcart.data.repositories.author.SubscriptionRequest;
import com.prinotix.smartcart.data.repositories.collections.CollectionsRequest;
import com.prinotix.smartcart.data.repositories.collections.CollectionsResponse;
import com.prinotix.smartcart.data.repositories.comments.CommentListResponse;
import com.prinotix.smartcart.data.repositories.comments.CommentRequest;
import com.prinotix.smartcart.data.repositories.comments.CommentResponse;
import com.prinotix.smartcart.data.repositories.feed.FeedRequest;
import com.prinotix.smartcart.data.repositories.feed.FeedResponse;
import com.prinotix.smartcart.data.repositories.likes.LikeResponse;
import com.prinotix.smartcart.data.repositories.likes.LikesResponse;
import com.prinotix.smartcart.data.repositories.mycollection.CollectionRequest;
import com.prinotix.smartcart.data.repositories.mycollection.ItemRequest;
import com.prinotix.smartcart.data.repositories.mycollection.MoveItemRequest;
import com.prinotix.smartcart.data.repositories.mycollections.MyCollectionRequest;
import com.prinotix.smartcart.data.repositories.mycollections.MyCollectionsResponse;
import com.prinotix.smartcart.data.repositories.product.GetItemResponse;
import com.prinotix.smartcart.data.repositories.product.ItemCollectionRequest;
import com.prinotix.smartcart.data.repositories.profle.AddUserSocialRequest;
import com.prinotix.smartcart.data.repositories.profle.DeleteSocialRequest;
import com.prinotix.smartcart.data.repositories.profle.DescriptionRequest;
import com.prinotix.smartcart.data.repositories.search.SearchCollectionsPage;
import com.prinotix.smartcart.data.repositories.search.SearchProductResponse;
import com.prinotix.smartcart.data.repositories.search.SearchRequest;
import com.prinotix.smartcart.data.repositories.search.SearchResponse;
import com.prinotix.smartcart.data.repositories.subscription.TokenRequest;
import com.prinotix.smartcart.data.repositories.subscription.SubscribeResponse;
import com.prinotix.smartcart.ui.screens.help.repository.HelpResponse;

import kotlin.coroutines.Continuation;

import okhttp3.RequestBody;

import retrofit2.Response;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

@Keep
public interface MegabonusNewApi {

    /**
     * Example: createCollectionLike(12, cnt) sends POST collections/saCollections/12/likes with no
     * body; the int id is written into the path as decimal text.
     */
    @POST("collections/saCollections/{collectionId}/likes")
    Object createCollectionLike(@Path("collectionId") int collectionId,
                                           Continuation<? super Response<LikeResponse>> cnt);

    /**
     * Both ids are needed because the like is addressed under its collection: (12, 40) becomes
     * DELETE collections/saCollections/12/likes/40. The Object result means the reply body is not
     * modelled.
     */
    @DELETE("collections/saCollections/{collectionId}/likes/{likeId}")
    Object deleteCollectionLike(@Path("collectionId") int collectionId, @Path("likeId") int likeId,
                                Continuation<? super Response<Object>> cnt);

    /**
     * The CommentRequest is serialized as the body, while collectionId only shapes the path.
     * Retrofit matches arguments by their annotations, not by their position.
     */
    @POST("collections/saCollections/{collectionId}/comments")
    Object createCollectionComment(@Body CommentRequest commentRequest,
                                              @Path("collectionId") int collectionId,
                                              Continuation<? super Response<CommentResponse>> cnt);

    /**
     * Deletes comment commentId within collection collectionId; for example (12, 3) gives DELETE
     * .../saCollections/12/comments/3.
     */
    @DELETE("collections/saCollections/{collectionId}/comments/{commentId}")
    Object deleteCollectionComment(@Path("collectionId") int collectionId, @Path("commentId") int commentId,
                                      Continuation<? super Response<Object>> cnt);

    /**
     * PUT on the same path that deleteCollectionComment targets; it sends the new CommentRequest
     * and decodes the updated CommentResponse.
     */
    @PUT("collections/saCollections/{collectionId}/comments/{commentId}")
    Object updateCollectionComment(@Body CommentRequest commentRequest,
                                   @Path("collectionId") int collectionId, @Path("commentId") int commentId,
                                   Continuation<? super Response<CommentResponse>> cnt);

    /**
     * Likes on a comment sit one level deeper: (12, 3) posts to
     * collections/saCollections/12/comments/3/likes.
     */
    @POST("collections/saCollections/{collectionId}/comments/{commentId}/likes")
    Object createCommentLike(@Path("collectionId") int collectionId, @Path("commentId") int commentId,
                                        Continuation<? super Response<LikeResponse>> cnt);

    /**
     * Three ids address the like: (12, 3, 40) becomes DELETE .../12/comments/3/likes/40.
     */
    @DELETE("collections/saCollections/{collectionId}/comments/{commentId}/likes/{likeId}")
    Object deleteCommentLike(@Path("collectionId") int collectionId, @Path("commentId") int commentId,
                             @Path("likeId") int likeId,
                                Continuation<? super Response<Object>> cnt);

    @POST("collections/saCollections/{collectionId}/comments/{commentId}/answers/{answerId}")
    Object createAnswerLike(@Path("collectionId") int collectionId, @Path("commentId") int commentId,
                                         @Path("answerId") int answerId,
                                         Continuation<? super Response<LikeResponse>> cnt);

    /**
     * Deepest path in the interface, so all four ids must belong together; for example (12, 3, 7,
     * 40) yields .../12/comments/3/answers/7/likes/40.
     */
    @DELETE("collections/saCollections/{collectionId}/comments/{commentId}/answers/{answerId}/likes/{likeId}")
    Object deleteAnswerLike(@Path("collectionId") int collectionId, @Path("commentId") int commentId,
                            @Path("answerId") int answerId, @Path("likeId") int likeId,
                                Continuation<? super Response<Object>> cnt);

    /**
     * GET counterpart of createCollectionLike: the path is the same and only the HTTP verb
     * separates listing from creating.
     */
    @GET("collections/saCollections/{collectionId}/likes")
    Object getCollectionLikes(@Path("collectionId") int collectionId,
                                           Continuation<? super Response<LikesResponse>> cnt);

    /**
     * Lists likes for one comment; the path mirrors createCommentLike.
     */
    @GET("collections/saCollections/{collectionId}/comments/{commentId}/likes")
    Object getCommentLikes(@Path("collectionId") int collectionId, @Path("commentId") int commentId,
                                             Continuation<? super Response<LikesResponse>> cnt);

    /**
     * Lists likes for one answer, addressed through its comment and collection.
     */
    @GET("collections/saCollections/{collectionId}/comments/{commentId}/answers/{answerId}/likes")
    Object getAnswerLikes(@Path("collectionId") int collectionId, @Path("commentId") int commentId,
                                           @Path("answerId") int answerId,
                                           Continuation<? super Response<LikesResponse>> cnt);

    /**
     * Creates an answer under comment commentId. The AnswerRequest body carries the content, and
     * the two ids place it in the path.
     */
    @POST("collections/saCollections/{collectionId}/comments/{commentId}/answers")
    Object createAnswer(@Body AnswerRequest request,
                                         @Path("collectionId") int collectionId,
                                         @Path("commentId") int commentId,
                                         Continuation<? super Response<AnswerResponse>> cnt);

    /**
     * Updating uses PUT on the answer's own path, the same path deleteAnswer targets with DELETE.
     */
    @PUT("collections/saCollections/{collectionId}/comments/{commentId}/answers/{answerId}")
    Object updateAnswer(@Body AnswerRequest request,
                                         @Path("collectionId") int collectionId,
                                         @Path("commentId") int commentId,
                                         @Path("answerId") int answerId,
                                         Continuation<? super Response<AnswerResponse>> cnt);

    @DELETE("collections/saCollections/{collectionId}/comments/{commentId}/answers/{answerId}")
    Object deleteAnswer(@Path("collectionId") int collectionId,
                                         @Path("commentId") int commentId,
                                         @Path("answerId") int answerId,
                                         Continuation<? super Response<Object>> cnt);

    /**
     * page is appended as a query string, so (12, 3, 2) gives GET
     * .../12/comments/3/answers?page=2. As an int it is always sent.
     */
    @GET("collections/saCollections/{collectionId}/comments/{commentId}/answers")
    Object getAnswers(@Path("collectionId") int collectionId,
                                     @Path("commentId") int commentId,
                                      @Query("page") int page,
                                    Continuation<? super Response<AnswerListResponse>> cnt);

    /**
     * Paged comment list for a collection: (12, 1) requests .../saCollections/12/comments?page=1.
     */
    @GET("collections/saCollections/{collectionId}/comments")
    Object getComments(@Path("collectionId") int collectionId,
                                     @Query("page") int page,
                                     Continuation<? super Response<CommentListResponse>> cnt);

    /**
     * Takes the subscription package's TokenRequest, a different type from the TokenRequest the
     * account API imports.
     */
    @POST("get_subscribe_info")
    Object getSubscribeInfo(@Body TokenRequest tokenRequest, Continuation<? super Response<SubscribeResponse>> cnt);

    /**
     * One endpoint serves both following and unfollowing, and the SubscriptionRequest body is its
     * only input.
     */
    @POST("follow_or_unfollow")
    Object userSubscription(@Body SubscriptionRequest subscriptionRequest, Continuation<? super Response<Object>> cnt);

    @POST("search_collections")
    Object searchCollectionsPage(@Body SearchRequest request,
                                              @Query("page") int page,
                                              @Query("sort") String sort,
                                              Continuation<? super Response<SearchCollectionsPage>> cnt);

    /**
     * createCollection and updateCollection post to the same path. Only the body type, and so its
     * serialized fields, tells them apart.
     */
    @POST("update_or_create_collection")
    Object createCollection(@Body CreateCollectionRequest request,
                                          Continuation<? super Response<Object>> cnt);

    /**
     * Same endpoint as createCollection, fed an UpdateCollectionRequest instead.
     */
    @POST("update_or_create_collection")
    Object updateCollection(@Body UpdateCollectionRequest request,
                            Continuation<? super Response<Object>> cnt);

    /**
     * Response-wrapped variant: a non-2xx reply comes back as a Response with isSuccessful false
     * rather than as an exception.
     */
    @POST("get_all_collections")
    Object getAllCollections(@Body FeedRequest feedListRequest,
                             @Query("page") int page,
                             Continuation<? super Response<FeedResponse>> cnt);

    /**
     * Same request as getAllCollections, but the continuation takes FeedResponse itself. Retrofit
     * therefore throws HttpException on a non-2xx reply, and the caller never sees the status or
     * headers.
     */
    @POST("get_all_collections")
    Object getAllCollectionsPaging(@Body FeedRequest feedListRequest,
                                                 @Query("page") int page,
                                                 Continuation<? super FeedResponse> cnt);

    /**
     * The body and the page go out together as POST get_my_collections?page=N.
     */
    @POST("get_my_collections")
    Object getMyCollections(@Body MyCollectionRequest collectionRequest,
                            @Query("page") int page,
                            Continuation<? super Response<MyCollectionsResponse>> cnt);

    /**
     * Same path and parameters as searchCollectionsPage, but the server reply is decoded as
     * SearchProductResponse, so the two calls read one endpoint through different models.
     */
    @POST("search_collections")
    Object searchProductsPage(@Body SearchRequest request,
                                               @Query("page") int page,
                                               @Query("sort") String sort,
                                               Continuation<? super Response<SearchProductResponse>> cnt);

    /**
     * Unpaged call to the same search path, so no page or sort query is sent at all.
     */
    @POST("search_collections")
    Object searchCollections(@Body SearchRequest request, Continuation<? super Response<SearchResponse>> cnt);

    /**
     * The body and the page are sent together as POST get_user_collections?page=N.
     */
    @POST("get_user_collections")
    Object getUserCollections(@Body CollectionsRequest collectionRequest, @Query("page") int page,
                                       Continuation<? super Response<CollectionsResponse>> cnt);

    /**
     * Posts a MoveItemRequest to the put-or-delete path; the reply body is left untyped.
     */
    @POST("put_or_delete_collection")
    Object deleteProductFromCollection(@Body MoveItemRequest request, Continuation<? super Response<Object>> cnt);

    @POST("delete_items_without_collections")
    Object deleteItem(@Body ItemRequest itemRequest, Continuation<? super Response<Object>> cnt);

    @POST("delete_collection")
    Object deleteCollection(@Body CollectionRequest itemRequest, Continuation<? super Response<Object>> cnt);

    @POST("get_item")
    Object getItemInfo(@Body ItemCollectionRequest request, Continuation<? super Response<GetItemResponse>> cnt);

    /**
     * Takes a raw OkHttp RequestBody, so the caller builds the payload and its content type, for
     * example a multipart image. Retrofit sends it as given, without running a converter.
     */
    @POST("user/uploaded_user_avatar")
    Object uploadUserAvatar(@Body RequestBody bodyImage, Continuation<? super Response<Object>> cnt);

    /**
     * Same raw-body pattern as uploadUserAvatar, used for support images.
     */
    @POST("user/upload_support_images")
    Object uploadFeedbackImages(@Body RequestBody bodyImage, Continuation<? super Response<Object>> cnt);

    @POST("user/save_user_description")
    Object updateUserDescription(@Body DescriptionRequest descriptionRequest,
                                          Continuation<? super Response<Object>> cnt);

    @POST("user/delete_user_social")
    Object deleteUserSocial(@Body DeleteSocialRequest socialRequest, Continuation<? super Response<Object>> cnt);

    @POST("user/save_user_social")
    Object saveUserSocial(@Body AddUserSocialRequest addUserSocialRequest, Continuation<? super Response<Object>> cnt);

    /**
     * GET with both path and query: (5, "en", "p") gives support/themes/5?lang=en&project_name=p.
     * A null lang or projectName is dropped from the query.
     */
    @GET("support/themes/{themeId}")
    Object getHelpThemes(@Path("themeId") int themeId, @Query("lang") String lang, @Query("project_name") String projectName, Continuation<? super Response<HelpResponse>> cnt);

    /**
     * The other API interfaces use the same relative path for ad data. Which host answers depends
     * on the base URL of the Retrofit instance that creates each interface.
     */
    @POST("get_data_for_adfox")
    Object loadAdfoxData(@Body AdFoxRequest request, Continuation<? super Response<AdFoxResponse>> cnt);
}
