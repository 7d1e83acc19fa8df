package help

/** Values too large for an intent, handed between screens by key; each is taken once. */
object IntentData {
    private val data = HashMap<String, Any?>()

    fun put(key: String, value: Any?) {
        data[key] = value
    }

    fun get(key: String): Any? = data.remove(key)
}
