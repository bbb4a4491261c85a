/*
 * Single-method callback a fragment implements to handle a forwarded back press.
 */
package fenlatro.cep.interface_

interface FragmentBackListener {

    fun onBackForward()
}
