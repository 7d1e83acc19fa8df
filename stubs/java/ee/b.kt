// Stand-in for the colour picker's listener (library unknown): a picked colour or a dismissed picker.
package ee

interface b {
    fun I(dialogId: Int, color: Int)
    fun A(dialogId: Int)
}
