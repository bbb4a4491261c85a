/*
 * Single-method callback run when an activity restarts.
 */
package fenlatro.cep.interface_

interface OnActivityRestartListener {

    fun onRestart()
}
