/*
 * Models the runtime target as a closed set, where the two JavaScript-based cases also record
 * whether they run in a browser or in Node.
 */
package io.ktor.util

public sealed class Platform {

    public data object Jvm : Platform()

    public data class Js(val jsPlatform: JsPlatform) : Platform()

    public data class WasmJs(val jsPlatform: JsPlatform) : Platform()

    public data object Native : Platform()

    public enum class JsPlatform {
        Browser,
        Node
    }
}
