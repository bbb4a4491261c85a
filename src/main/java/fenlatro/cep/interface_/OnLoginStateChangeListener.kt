/*
 * Callback told about login state changes; the flag is true on logout.
 */
package fenlatro.cep.interface_

interface OnLoginStateChangeListener {

    fun onLoginStateChange(isLogout: Boolean)
}
