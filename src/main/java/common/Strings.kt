/*
 * String extensions that hand comparison and regex splitting to BookNameCollator.
 */
package common

import utils.BookNameCollator

fun String.cnCompare(other: String): Int = BookNameCollator.compare(this, other)

fun String.splitNotBlank(regex: Regex): List<String> = BookNameCollator.splitByRegex(this, regex)
