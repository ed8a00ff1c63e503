/*
 * Renders one book as a tappable horizontal card, with a cover image on the left and a column on
 * the right holding the title, authors, rating and an optional "new" label. BookCard reads the
 * fields of a BookUi and hands each one to a smaller composable, so the sections share no state
 * beyond what is passed in. ImageSection supplies the cover, loading either the given URL or a
 * randomly chosen picsum image that is remembered per card. A tap anywhere inside the card passes
 * the same BookUi back through onBookClick.
 */
package homescreen

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Star
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.graphics.ColorUtils

import coil.compose.AsyncImage
import coil.request.ImageRequest

import typography.AppFonts

import transformation.ImageTransformation

import kotlin.random.Random

import model.BookUi

import org.selnevia.android.kindlegratis.R

@Composable
fun BookCard(
    modifier: Modifier = Modifier, bookUi: BookUi, isNew: Boolean, onBookClick: (BookUi) -> Unit
) {
    // The ratio 0.93 weights toward the surface colour, so each channel is primary × 0.07 +
    // surface × 0.93. For example, a primary channel of 100 over a surface of 255 gives about 244,
    // a faint primary tint used as the row background.
    val colorResBlend = ColorUtils.blendARGB(
        MaterialTheme.colorScheme.primary.toArgb(),
        MaterialTheme.colorScheme.surface.toArgb(),
        0.93F
    )

    // Padding is set on start, top and end but not bottom. Because clickable is chained after this
    // modifier in the Card call, the padded margin lies outside the area that reacts to taps.
    val cardModifier = modifier.wrapContentWidth()
        .wrapContentHeight()
        .padding(
            start = dimensionResource(R.dimen.book_card_padding),
            top = dimensionResource(R.dimen.book_card_padding),
            end = dimensionResource(R.dimen.book_card_padding),
        )

    val bookClick = { onBookClick(bookUi) }
    
    // The same dimension serves both as the outer padding and as the corner radius of the card
    // shape.
    Card(
        modifier = cardModifier.clickable(onClick = bookClick),
        shape = RoundedCornerShape(dimensionResource(R.dimen.book_card_padding)),
        border = BorderStroke(
            width = 1.dp, color = MaterialTheme.colorScheme.outline
        )
    ) {
        // The fixed 200.dp height matches the cover height set in ImageSection, so the image fills
        // the row from top to bottom.
        Row(
            modifier = Modifier.height(200.dp).background(Color(colorResBlend)),
            verticalAlignment = Alignment.CenterVertically
        ) {

            // The card's isNew parameter is passed as the isFakeUrl flag, so it decides whether
            // the book's own cover URL or a random picsum image is loaded. The "new" label below
            // is driven separately, by bookUi.isNewBook().
            showImageSection(bookUi.coverUrl(), bookUi.title(), isNew)

            Column(
                modifier = Modifier.padding(
                    start = dimensionResource(R.dimen.book_text_start),
                    top = dimensionResource(R.dimen.book_card_padding),
                    end = dimensionResource(R.dimen.book_card_padding)
                ),
                horizontalAlignment = Alignment.Start,
            ) {

                TitleAndAuthorsSection(bookUi.title(), bookUi.authors())

                RatingAndIsNewLabelSection(bookUi.rating(), bookUi.isNewBook())
            }
        }
    }
}

/**
 * Forwards its arguments unchanged to the private ImageSection, which makes the cover section
 * callable from outside this file.
 */
@Composable
fun showImageSection(coverUrl: String, contentDes: String, isFakeUrl: Boolean) {
    ImageSection(coverUrl, contentDes, isFakeUrl)
}

/**
 * Emits two Text elements with no layout of its own, so they stack in whatever column the caller
 * provides, here the Column in BookCard.
 */
@Composable
fun TitleAndAuthorsSection(title: String, authors: String) {
    BookTitle(title = title)
    BookAuthors(authors)
}

@Composable
private fun BookAuthors(authors: String) {
    Text(
        modifier = Modifier.padding(bottom = dimensionResource(R.dimen.book_authors_bottom)),
        color = Color.Black,
        fontSize = 14.sp,
        text = authors,
        fontWeight = FontWeight.W400,
        fontFamily = AppFonts.fontFamily()
    )
}

@Composable
private fun BookTitle(title: String) {
    // Titles longer than three lines are cut off and end with an ellipsis. The authors text has no
    // such limit.
    Text(
        modifier = Modifier.padding(bottom = dimensionResource(R.dimen.book_title_bottom)),
        color = Color.Black,
        fontSize = 18.sp,
        text = title,
        fontWeight = FontWeight.W400,
        fontFamily = AppFonts.fontFamily(),
        overflow = TextOverflow.Ellipsis,
        maxLines = 3
    )
}

@Composable
private fun ImageSection(url: String, contentDescription: String, isFakeUrl: Boolean) {
    // nextInt(1, 100) yields an id from 1 to 99. It is remembered, so a card keeps its picture
    // across recompositions.
    val imageUrl = "https://picsum.photos/id/${remember { Random.nextInt(1, 100) }}/200/300"
    // The given url is used only when the flag is set; otherwise a random picsum image is shown
    val placeHolderUrl = if (isFakeUrl) {
        url
    } else {
        imageUrl
    }

    // The request applies crossfade and ImageTransformation before display. FillBounds then
    // stretches the result to exactly book_cover_width by 200.dp without keeping the source aspect
    // ratio, so a 200 by 300 picsum image is scaled into the cover slot.
    AsyncImage(
        model = ImageRequest.Builder(LocalContext.current).data(placeHolderUrl).crossfade(true)
            .transformations(ImageTransformation()).build(),
        contentDescription = contentDescription,
        modifier = Modifier.size(dimensionResource(R.dimen.book_cover_width), 200.dp),
        contentScale = ContentScale.FillBounds
    )
}

@Composable
fun RatingAndIsNewLabelSection(stars: String, isNew: Boolean) {
    // The outer Row fills the card width. The star icon takes its intrinsic size and the inner Row
    // takes the rest.
    Row(
        modifier = Modifier.fillMaxWidth().padding(bottom = dimensionResource(R.dimen.book_card_padding)),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            imageVector = Icons.Rounded.Star,
            contentDescription = "Star"
        )

        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {

            // weight(1f) lets the rating text take all the width the label card leaves over, which
            // pushes the label to the end of the row. A long rating string is cut to one line with
            // an ellipsis.
            Text(
                text = stars,
                modifier = Modifier.padding(
                    start = dimensionResource(R.dimen.book_rating_start),
                    top = dimensionResource(R.dimen.book_title_bottom)
                ).weight(1f),
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = AppFonts.fontFamily(),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )

            // The label card is composed whether or not isNew is true; only its content depends on
            // the flag.
            Card(
                modifier = Modifier.wrapContentSize(),
                shape = RoundedCornerShape(dimensionResource(R.dimen.book_label_corner)),
                colors = CardDefaults.cardColors(
                    containerColor = MaterialTheme.colorScheme.primaryContainer
                )
            ) {
                // When isNew is false, the Box and text are skipped, so the card holds no content
                // and wraps to its empty size.
                if (isNew) {
                    Box(
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = stringResource(R.string.new_label),
                            modifier = Modifier.padding(
                                horizontal = dimensionResource(R.dimen.book_text_start),
                                vertical = dimensionResource(R.dimen.book_label_vertical)
                            ),
                        )
                    }
                }
            }
        }
    }
}
