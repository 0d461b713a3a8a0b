// A stand-in for Bugsnag (com.bugsnag:bugsnag-android), whose crash reports go to a service these
// machines cannot reach. There is no network here: setUser only keeps the user in memory.
package com.bugsnag.android

object Bugsnag {

    class User(val id: String?, val email: String?, val name: String?)

    /** The user that setUser was last given, or null. */
    @JvmStatic
    var user: User? = null
        private set

    @JvmStatic
    fun setUser(id: String?, email: String?, name: String?) {
        user = User(id, email, name)
    }
}
