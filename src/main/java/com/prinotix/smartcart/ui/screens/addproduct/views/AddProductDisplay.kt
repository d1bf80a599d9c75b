/*
 * Builds the add-product screen, with a link field on top and, below it, a section picked by the
 * state's content value: nothing, a loading view, or a card with the product's image, title, price
 * and description plus a next button. AddProductDisplay passes the state's colors, key and link
 * down to AddLinkField. AddLinkField keeps its own text, focus and error state, and it reports a
 * link upward through onProductLink only after validation passes. The key value lets the caller
 * flag an error or reset the field from outside.
 */
package com.prinotix.smartcart.ui.screens.addproduct.views

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.request.ErrorResult
import coil.request.ImageRequest
import com.prinotix.smartcart.ui.screens.commonviews.appBarWithText
import com.prinotix.smartcart.ui.screens.commonviews.coloredButton
import com.prinotix.smartcart.ui.screens.commonviews.showLoadingView
import kotlinx.coroutines.launch
import app.ui.product.AddProductState
import app.ui.product.DialogVisibility
import model.ProductInfo

/**
 * Lays out a loaded product as a card with the image and text, then a description heading and
 * body, then a button that calls onNextClick.
 */
@Composable
fun AddProductBlock(
	product: ProductInfo?,
	onNextClick: () -> Unit,
) {
	val blockState = remember { mutableStateOf(false) }
	Column {
		Spacer(modifier = Modifier.height(15.dp))
		Card(
			modifier = Modifier.fillMaxWidth(),
			shape = RoundedCornerShape(8.dp),
			elevation = 2.dp
		) {
			Row(
				modifier = Modifier
					.wrapContentSize()
					.padding(horizontal = 16.dp, vertical = 10.dp)
			) {
				// Throws if product is null; callers reach this block only in
				// DialogVisibility.Show, where a loaded product is expected.
				ProductImage(product!!.imageUrl.orEmpty())
				Spacer(modifier = Modifier.width(10.dp))
				// The second line joins price and currency with a space, so a price printing as
				// 12.5 with currency "EUR" gives "12.5 EUR". With both of them null, it is a
				// single space.
				Column {
					Text(
						text = product.title.orEmpty(),
						color = Color(0xFF000000),
						fontSize = 16.sp,
						fontWeight = FontWeight.Bold
					)
					// A product shown without a price renders an empty price.
					Text(
						text = "${product.price ?: ""} ${product.currency.orEmpty()}",
						color = Color(0xFF000000),
						fontSize = 14.sp
					)
				}
			}
		}
		Spacer(modifier = Modifier.height(15.dp))
		Text(
			text = stringResource(2131886724),
			color = Color(0xFF000000),
			fontSize = 16.sp,
			fontWeight = FontWeight.Bold
		)
		Spacer(modifier = Modifier.height(5.dp))
		// A null product or a null description renders an empty line.
		Text(
			text = product?.description.orEmpty(),
			color = Color(0xFF000000),
			fontSize = 14.sp
		)
		Spacer(modifier = Modifier.height(15.dp))
		// Pushes the button to the bottom
		Spacer(modifier = Modifier.weight(1f))
		coloredButton(
			textId = 2131886192,
			color = MaterialTheme.colors.primary,
			onClick = { onNextClick() }
		)
		Spacer(modifier = Modifier.height(15.dp))
	}
}

/**
 * Draws a full-screen white page. The app bar's back action calls onCancelClick, and the area
 * under the link field changes with addProductState.content.
 */
@Composable
fun AddProductDisplay(
	addProductState: AddProductState.Content,
	onCancelClick: () -> Unit,
	onProductLink: (String) -> Unit,
	onNextClick: () -> Unit,
) {
	Surface(
		modifier = Modifier.fillMaxSize(),
		color = Color.White
	) {
		Column(modifier = Modifier.padding(horizontal = 16.dp)) {
			appBarWithText(titleId = 2131886842, onBackClick = onCancelClick)
			Spacer(modifier = Modifier.height(5.dp))
			// The arguments after onProductLink are passed by position, so they must keep
			// AddLinkField's parameter order: focused color, unfocused color, showDescription,
			// key.
			AddLinkField(
				onProductLink,
				addProductState.focusedBorderColor,
				addProductState.unfocusedBorderColor,
				addProductState.showDescription,
				addProductState.key,
				productLink = addProductState.productLink
			)
			when (addProductState.content) {
				// Empty leaves only the app bar and the link field on screen.
				DialogVisibility.Empty -> {}
				DialogVisibility.Loading -> {
					showLoadingView(
						Modifier
							.fillMaxWidth()
							.fillMaxHeight()
					)
				}
				DialogVisibility.Show -> {
					AddProductBlock(addProductState.data, onNextClick)
				}
			}
		}
	}
}

/**
 * Shows the image at imageUrl cropped into a 100 dp circle. The same drawable serves as the
 * placeholder while loading and as the fallback when loading fails. The request is rebuilt on each
 * recomposition, and its error listener sets placeHolderState to false.
 */
@Composable
fun ProductImage(imageUrl: String) {
	var placeHolderState by remember { mutableStateOf(true) }
	val request = ImageRequest.Builder(LocalContext.current)
		.data(imageUrl)
		.listener(object : ImageRequest.Listener {
			override fun onError(request: ImageRequest, result: ErrorResult) {
				placeHolderState = false
			}
		})
		.build()
	val errorPainter = painterResource(2131230936)
	val placeholderPainter = painterResource(2131230936)
	AsyncImage(
		model = request,
		contentDescription = "productItem",
		modifier = Modifier
			.clip(CircleShape)
			.size(100.dp),
		placeholder = placeholderPainter,
		error = errorPainter,
		contentScale = ContentScale.Crop
	)
}

/**
 * Draws a full-width helper line in the given color, gray by default. On each layout pass it
 * reports its position in root coordinates to onPositioned, x first and then y, and the default
 * callback ignores it.
 */
@Composable
fun TextFieldDescription(
	message: String,
	color: Color = Color(0xFFA0AAB4),
	onPositioned: (Float, Float) -> Unit = { _, _ -> },
) {
	Spacer(modifier = Modifier.height(5.dp))
	Text(
		text = message,
		modifier = Modifier
			.fillMaxWidth()
			.onGloballyPositioned { coordinates ->
				onPositioned(coordinates.positionInRoot().x, coordinates.positionInRoot().y)
			},
		color = color,
		fontSize = 14.sp
	)
}

/**
 * A single-line field for a product link, whose text, focus and error flags live in a remembered
 * LinkState. The caller steers it through key, productLink and the border colors. A link leaves
 * the field only through onProductLink, once validate() marks it valid.
 */
@Composable
fun AddLinkField(
	onProductLink: (String) -> Unit,
	focusedBorderColor: Color = Color.Black,
	unfocusedBorderColor: Color = Color.Black,
	showDescription: Boolean = true,
	key: String,
	onPositioned: (Float, Float) -> Unit = { _, _ -> },
	productLink: String = "",
) {
	// The label hint shows only while the field is unfocused, and it is hidden once a prefilled
	// link arrives.
	var showHint by remember { mutableStateOf(true) }
	var linkState by remember { mutableStateOf(LinkState()) }
	val keyboardController = LocalSoftwareKeyboardController.current
	val coroutineScope = rememberCoroutineScope()
	val focusManager = LocalFocusManager.current
	val focusRequester = remember { FocusRequester() }

	// "error" marks the link as wrong, "update" resets the field
	LaunchedEffect(key) {
		// The effect reruns only when key changes, so the same key sent twice in a row acts once.
		// Any other key value does nothing.
		if (key == "error") {
			linkState.hasError = true
		} else if (key == "update") {
			// A fresh LinkState drops the text and all flags at once. Clearing focus afterwards
			// makes onFocusChanged show the hint again.
			linkState = LinkState()
			focusManager.clearFocus()
		}
	}

	LaunchedEffect(productLink) {
		// A blank productLink, including the default, leaves the current text and hint as they
		// are.
		if (!productLink.isBlank()) {
			linkState.text = productLink
			showHint = false
		}
	}

	Column {
		OutlinedTextField(
			value = linkState.text,
			onValueChange = {
				linkState.text = it
				if (linkState.hasError) {
					// Any edit clears an earlier error, so an error shows only until the user
					// types again.
					linkState.hasError = false
				}
			},
			modifier = Modifier
				.fillMaxWidth()
				.onFocusChanged { focusState ->
					linkState.isFocused = focusState.isFocused
					// Losing focus validates the text, so an error can appear without the user
					// pressing Done.
					if (!focusState.isFocused) {
						linkState.validate()
					}
					showHint = !focusState.isFocused
				},
			label = {
				if (showHint) {
					Text(
						text = stringResource(2131886131),
						style = MaterialTheme.typography.body1
					)
				}
			},
			isError = linkState.isError,
			keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
			keyboardActions = KeyboardActions(onDone = {
				coroutineScope.launch {
					// Done validates first and sends the text upward only if it is valid. The
					// keyboard is hidden in both cases.
					linkState.validate()
					if (linkState.isValid) {
						onProductLink(linkState.text)
					}
					keyboardController?.hide()
				}
			}),
			maxLines = 1,
			shape = RoundedCornerShape(8.dp),
			colors = TextFieldDefaults.outlinedTextFieldColors(
				cursorColor = Color.Black,
				focusedBorderColor = focusedBorderColor,
				unfocusedBorderColor = unfocusedBorderColor
			)
		)
		// Only the default description reports its position through onPositioned. The error
		// message, drawn in the theme's error color, does not report it.
		if (showDescription) {
			val errorMessage = linkState.errorMessage
			if (errorMessage == null) {
				TextFieldDescription(stringResource(2131886130), onPositioned = onPositioned)
			} else {
				TextFieldDescription(errorMessage, MaterialTheme.colors.error)
			}
		}
	}
}
