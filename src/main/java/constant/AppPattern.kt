package constant

/** Patterns shared by the screens. */
object AppPattern {
    /** Splits a book source's group string into its groups (the separators the source DAO knows). */
    val splitGroupRegex = Regex("[,;，；]")
}
