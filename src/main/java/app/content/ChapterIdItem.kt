/*
 * Wraps a chapter's integer id in a value compared by that id.
 */
package app.content

data class ChapterIdItem(@JvmField val id: Int)
