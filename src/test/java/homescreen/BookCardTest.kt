/*
 * Composes BookCard with sample books and checks the texts it renders, the New label, and that a
 * click hands back the very same BookUi.
 */
package homescreen

import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import model.BookUi
import org.junit.After
import org.junit.Assert.assertSame
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin

@RunWith(AndroidJUnit4::class)
class BookCardTest {

    @get:Rule
    val composeRule = createComposeRule()

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun newBookShowsItsDetailsAndHandsBackClicks() {
        val book = BookUi("", "The Free Book", "Ann Author, Bo Writer", "4.5", isNewBook = true)
        var clicked: BookUi? = null
        composeRule.setContent { BookCard(bookUi = book, isNew = true, onBookClick = { clicked = it }) }

        composeRule.onNodeWithText("Ann Author, Bo Writer").assertExists()
        composeRule.onNodeWithText("4.5").assertExists()
        composeRule.onNodeWithText("New").assertExists()
        composeRule.onNodeWithText("The Free Book").performClick()
        // Identity, not equality: an equal copy would pass assertEquals, so assertSame shows the
        // original object is the one passed back.
        assertSame(book, clicked)
    }

    @Test
    fun bookThatIsNotNewShowsNoLabel() {
        val book = BookUi("", "Old Book", "Cy Author", "3.0", isNewBook = false)
        // isNew is still true here, so the test expects the label to depend on the book's own flag
        // as well.
        composeRule.setContent { BookCard(bookUi = book, isNew = true, onBookClick = {}) }

        composeRule.onNodeWithText("Old Book").assertExists()
        composeRule.onNodeWithText("New").assertDoesNotExist()
    }
}
