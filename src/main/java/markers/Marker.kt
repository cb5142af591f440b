package markers

// A marker value, told apart from every other value by identity
class Marker(@JvmField val symbol: String) {
    /**
     * Angle brackets set a marker apart from plain strings in debug output.
     */
    override fun toString(): String = "<$symbol>"
}
