/*
 * Converts between the feed, user-collection and search product records, their stored entities and
 * DTOs, and the ProductInfo previews, and turns a UserProfile into JSON and back. Most mappers
 * come in opposite pairs, and each list version maps every element in order through its
 * single-item mapper, so an empty list gives an empty list. Collection membership is carried as a
 * flat collection id on DTOs and entities and as a Pivot on the models. When a Pivot is rebuilt,
 * its second value is always 0. Some fields are copied in only one direction.
 */
package app.common

import com.prinotix.smartcart.data.repositories.answer.AnswerDataItem
import com.prinotix.smartcart.data.repositories.collections.UserProductData
import com.prinotix.smartcart.data.repositories.collections.UserProfile
import com.prinotix.smartcart.data.repositories.comments.CommentDataItem
import com.prinotix.smartcart.data.repositories.feed.FeedDataItem
import com.prinotix.smartcart.data.repositories.feed.FeedDataItemEntity
import com.prinotix.smartcart.data.repositories.feed.FeedItem
import com.prinotix.smartcart.data.repositories.feed.FeedProductDto
import com.prinotix.smartcart.data.repositories.mycollections.MyCollectionDataItem
import com.prinotix.smartcart.data.repositories.mycollections.MyCollectionDataEntity
import com.prinotix.smartcart.data.repositories.mycollections.MyProductDataEntity
import com.prinotix.smartcart.data.repositories.mycollections.MyProductDataItem
import com.prinotix.smartcart.data.repositories.mycollections.Pivot
import com.prinotix.smartcart.data.repositories.search.SearchProduct
import com.google.gson.Gson
import model.ProductInfo

/**
 * Any parse failure is caught, printed, and replaced by a default UserProfile, so the result is
 * never null. Gson returns null for an empty string, and the !! then throws, which lands in the
 * same catch. Callers cannot tell a failed parse from a real default profile.
 */
fun String.parseCollectionJson(): UserProfile = try {
  Gson().fromJson(
    this@parseCollectionJson,
    UserProfile::class.java
  )!!
} catch (e: Exception) {
  e.printStackTrace()
  UserProfile()
}

/**
 * Serializes with the explicit UserProfile type, giving the text that parseCollectionJson reads
 * back.
 */
fun UserProfile.toCollectionJson(): String = Gson().toJson(
  this@toCollectionJson,
  UserProfile::class.java
)

/**
 * Only the nine preview fields are copied, and every other product field is dropped.
 */
fun UserProductData.toCollectionPreview(): ProductInfo = ProductInfo(
    id = id,
    link = link,
    img = img,
    title = title,
    description = description,
    offerId = offerId,
    offerName = offerName,
    price = price,
    currency = currency
  )

/**
 * Passes eleven fields and no pivot, so the FeedItem keeps its own defaults for the rest and
 * carries no collection membership.
 */
fun UserProductData.toFeedProductFromCollection(): FeedItem = FeedItem(
    country = country,
    img = img,
    link = link,
    description = description,
    title = title,
    parserShopId = parserShopId,
    price = price,
    currency = currency,
    id = id,
    images = images,
    offerId = offerId
  )

/**
 * The DTO's flat collectionId is rebuilt into the feed Pivot, with 0 as its second value; for
 * example, collectionId 42 becomes Pivot(42, 0). The Pivot is fully qualified because the imported
 * Pivot is the mycollections one.
 */
fun FeedProductDto.toFeedProductModel(): FeedItem = FeedItem(
    country = country,
    img = img,
    link = link,
    rating = rating,
    description = description,
    createdAt = createdAt,
    title = title,
    imgIsCropped = imgIsCropped,
    updatedAt = updatedAt,
    price = price,
    parserShopId = parserShopId,
    pivot = com.prinotix.smartcart.data.repositories.feed.Pivot(collectionId, 0),
    linkHash = linkHash,
    ourRating = ourRating,
    currency = currency,
    id = id,
    brand = brand,
    sellerId = sellerId,
    parseEnable = parseEnable,
    images = images,
    characteristics = characteristics,
    offerId = offerId,
    offerName = offerName,
    ordersCount = ordersCount,
    metacommerceId = metacommerceId,
    badLink = badLink,
    category = category,
    linkSlug = linkSlug,
    reviewsCount = reviewsCount
  )

/**
 * User fields are stored flat on the entity and regrouped into the feed UserProfile here, lastName
 * included, so a round trip through toFeedCollectionDto keeps it.
 */
fun FeedDataItemEntity.toFeedCollectionModel(): FeedDataItem = FeedDataItem(
    isLocked = isLocked,
    country = country,
    openedAt = openedAt,
    updatedAt = updatedAt,
    itemsCount = itemsCount,
    userId = userId,
    name = name,
    description = description,
    createdAt = createdAt,
    create = create,
    id = id,
    user = UserProfile(
      userName = userName ?: "",
      photoUrl = photoUrl ?: "",
      firstName = firstName ?: "",
      lastName = lastName ?: "",
      email = email ?: ""
    )
  )

/**
 * Maps each stored entity through toFeedCollectionModel.
 */
fun List<FeedDataItemEntity>.toFeedCollectionModels(): List<FeedDataItem> = map { it.toFeedCollectionModel() }

/**
 * The collection id comes from the caller, not from the item's pivot. An item built with Pivot(42,
 * 0) and written with collectionId 7 is stored under 7.
 */
fun FeedItem.toFeedProductDto(collectionId: Int): FeedProductDto = FeedProductDto(
    country = country,
    img = img,
    link = link,
    rating = rating,
    description = description,
    createdAt = createdAt,
    title = title,
    imgIsCropped = imgIsCropped,
    updatedAt = updatedAt,
    price = price,
    parserShopId = parserShopId,
    linkHash = linkHash,
    ourRating = ourRating,
    currency = currency,
    id = id,
    brand = brand,
    sellerId = sellerId,
    parseEnable = parseEnable,
    images = images,
    characteristics = characteristics,
    offerId = offerId,
    offerName = offerName,
    ordersCount = ordersCount,
    metacommerceId = metacommerceId,
    badLink = badLink,
    category = category,
    linkSlug = linkSlug,
    reviewsCount = reviewsCount,
    collectionId = collectionId
  )

/**
 * Copies the same nine preview fields as the other preview mappers.
 */
fun FeedItem.toProductPreview(): ProductInfo = ProductInfo(
    id = id,
    link = link,
    img = img,
    title = title,
    description = description,
    offerId = offerId,
    offerName = offerName,
    price = price,
    currency = currency
  )

/**
 * Flattens the user back into separate fields. A null user gives five null fields, which
 * toFeedCollectionModel turns into empty strings, so after a round trip the user is non-null with
 * blank fields.
 */
fun FeedDataItem.toFeedCollectionDto(): FeedDataItemEntity = FeedDataItemEntity(
    isLocked = isLocked,
    country = country,
    openedAt = openedAt,
    updatedAt = updatedAt,
    itemsCount = itemsCount,
    userId = userId,
    name = name,
    description = description,
    createdAt = createdAt,
    create = create,
    id = id,
    userName = user?.userName,
    photoUrl = user?.photoUrl,
    lastName = user?.lastName,
    firstName = user?.firstName,
    email = user?.email
  )

/**
 * Maps each model through toFeedCollectionDto.
 */
fun List<FeedDataItem>.toFeedCollectionDtos(): List<FeedDataItemEntity> = map { it.toFeedCollectionDto() }

/**
 * Maps each DTO through toFeedProductModel.
 */
fun List<FeedProductDto>.toFeedProductModels(): List<FeedItem> = map { it.toFeedProductModel() }

/**
 * Every item in the list is stored under the same collectionId.
 */
fun List<FeedItem>.toFeedProductDtos(collectionId: Int): List<FeedProductDto> = map { it.toFeedProductDto(collectionId) }

/**
 * Only user and id are carried over to the answer.
 */
fun CommentDataItem.toAnswerModel(): AnswerDataItem = AnswerDataItem(user = this.user, id = this.id)

/**
 * The same type is stamped on every entity in the list.
 */
fun List<MyProductDataItem>.toMyCollectionModels(type: String): List<MyProductDataEntity> = map { it.toMyCollectionModel(type) }

/**
 * The pivot is flattened to its collectionId only. A null pivot gives a null collection_id, and
 * the pivot's second value is lost; toMyCollectionDto restores it as 0.
 */
fun MyProductDataItem.toMyCollectionModel(type: String): MyProductDataEntity = MyProductDataEntity(
    country = country,
    img = img,
    link = link,
    rating = rating,
    description = description,
    createdAt = createdAt,
    title = title,
    imgIsCropped = imgIsCropped,
    updatedAt = updatedAt,
    price = price,
    parserShopId = parserShopId,
    linkHash = linkHash,
    ourRating = ourRating,
    currency = currency,
    id = id,
    brand = brand,
    sellerId = sellerId,
    parseEnable = parseEnable,
    images = images,
    characteristics = characteristics,
    offerId = offerId,
    offerName = offerName,
    ordersCount = ordersCount,
    metacommerceId = metacommerceId,
    badLink = badLink,
    category = category,
    linkSlug = linkSlug,
    reviewsCount = reviewsCount,
    collection_id = pivot?.collectionId,
    productType = type
  )

/**
 * Maps each entity through toMyCollectionDto.
 */
fun List<MyProductDataEntity>.toMyCollectionDtos() = map { it.toMyCollectionDto() }

/**
 * productType is not passed to the DTO, so the type given to toMyCollectionModel does not survive
 * this direction.
 */
fun MyProductDataEntity.toMyCollectionDto(): MyProductDataItem = MyProductDataItem(
    country = country,
    img = img,
    link = link,
    rating = rating,
    description = description,
    createdAt = createdAt,
    title = title,
    imgIsCropped = imgIsCropped,
    updatedAt = updatedAt,
    price = price,
    parserShopId = parserShopId,
    linkHash = linkHash,
    ourRating = ourRating,
    currency = currency,
    id = id,
    brand = brand,
    sellerId = sellerId,
    parseEnable = parseEnable,
    images = images,
    characteristics = characteristics,
    offerId = offerId,
    offerName = offerName,
    ordersCount = ordersCount,
    metacommerceId = metacommerceId,
    badLink = badLink,
    category = category,
    linkSlug = linkSlug,
    reviewsCount = reviewsCount,
    pivot = Pivot(collection_id, 0)
  )

/**
 * reviewsCount is converted with toString to fit FeedItem's field. The component defaults to
 * "collection_screen" unless the caller passes another value. The pivot is rebuilt from the item's
 * collectionId with 0 as its second value.
 */
fun MyProductDataItem.toFeedProductFromMyCollection(component: String = "collection_screen"): FeedItem = FeedItem(
    country = country,
    img = img,
    link = link,
    rating = rating,
    description = description,
    createdAt = createdAt,
    title = title,
    imgIsCropped = imgIsCropped,
    updatedAt = updatedAt,
    price = price,
    parserShopId = parserShopId,
    linkHash = linkHash,
    ourRating = ourRating,
    currency = currency,
    id = id,
    brand = brand,
    sellerId = sellerId,
    parseEnable = parseEnable,
    images = images,
    characteristics = characteristics,
    offerId = offerId,
    offerName = offerName,
    ordersCount = ordersCount,
    metacommerceId = metacommerceId,
    badLink = badLink,
    category = category,
    linkSlug = linkSlug,
    reviewsCount = reviewsCount.toString(),
    pivot = com.prinotix.smartcart.data.repositories.feed.Pivot(pivot?.collectionId, 0),
    component = component
  )

/**
 * Copies the same nine preview fields as toCollectionPreview.
 */
fun MyProductDataItem.toMyCollectionPreview(): ProductInfo = ProductInfo(
    id = id,
    link = link,
    img = img,
    title = title,
    description = description,
    offerId = offerId,
    offerName = offerName,
    price = price,
    currency = currency
  )

/**
 * Maps each DTO through toMyCollectionItemModel.
 */
fun List<MyCollectionDataItem>.toMyCollectionItemModels(): List<MyCollectionDataEntity> = map { it.toMyCollectionItemModel() }

/**
 * Both directions copy the same nine fields, so a round trip between DTO and entity keeps all of
 * them.
 */
fun MyCollectionDataItem.toMyCollectionItemModel(): MyCollectionDataEntity = MyCollectionDataEntity(
    isLocked = isLocked,
    country = country,
    openedAt = openedAt,
    updatedAt = updatedAt,
    userId = userId,
    name = name,
    description = description,
    createdAt = createdAt,
    id = id
  )

/**
 * Maps each entity through toMyCollectionItemDto.
 */
fun List<MyCollectionDataEntity>.toMyCollectionItemDtos(): List<MyCollectionDataItem> = map { it.toMyCollectionItemDto() }

fun MyCollectionDataEntity.toMyCollectionItemDto(): MyCollectionDataItem = MyCollectionDataItem(
    isLocked = isLocked,
    country = country,
    openedAt = openedAt,
    updatedAt = updatedAt,
    userId = userId,
    name = name,
    description = description,
    createdAt = createdAt,
    id = id
  )

/**
 * Copies the same eleven fields as toFeedProductFromCollection, with no pivot.
 */
fun SearchProduct.toFeedProductFromSearch(): FeedItem = FeedItem(
    country = country,
    img = img,
    link = link,
    description = description,
    title = title,
    parserShopId = parserShopId,
    price = price,
    currency = currency,
    id = id,
    images = images,
    offerId = offerId
  )

/**
 * offerName is not copied from the search product; it is set to an empty string instead.
 */
fun SearchProduct.toSearchPreview(): ProductInfo = ProductInfo(
    id = id,
    link = link,
    img = img,
    title = title,
    description = description,
    offerId = offerId,
    offerName = "",
    price = price,
    currency = currency
  )
