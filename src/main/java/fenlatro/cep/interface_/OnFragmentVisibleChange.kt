package fenlatro.cep.interface_

/**
 * BaseLiveFgm declares this without implementing it, so every live fragment must handle it.
 */
interface OnFragmentVisibleChange {
    /**
     * Fragment 可见性变化时回调
     *
     * @param isVisible
     */
    fun onFragmentVisibleChange(isVisible: Boolean)
}
