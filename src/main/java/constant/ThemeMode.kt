/*
 * Four theme modes, in this order: Auto, Transparent, Dark and Light.
 */
package constant

enum class ThemeMode {
    Auto, Transparent, Dark, Light
}
