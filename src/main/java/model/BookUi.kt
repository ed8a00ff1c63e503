/*
 * Holds the five values a book card shows, read through accessor functions; as a data class it
 * compares equal by all five.
 */
package model

/** A book as BookCard shows it. */
data class BookUi(
    private val coverUrl: String,
    private val title: String,
    private val authors: String,
    private val rating: String,
    private val isNewBook: Boolean
) {
    fun coverUrl(): String = coverUrl

    fun title(): String = title

    fun authors(): String = authors

    fun rating(): String = rating

    fun isNewBook(): Boolean = isNewBook
}
