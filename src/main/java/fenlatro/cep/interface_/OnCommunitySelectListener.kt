/*
 * Callback that receives the community the user picked; it is never null.
 */
package fenlatro.cep.interface_

import fenlatro.cep.entity.CmmCommunityVirtual

interface OnCommunitySelectListener {
    fun onSelect(select: CmmCommunityVirtual)
}
