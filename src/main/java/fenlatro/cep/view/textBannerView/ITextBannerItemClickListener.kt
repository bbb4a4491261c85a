/*
 * Receives the tapped banner entity together with its position.
 */
package fenlatro.cep.view.textBannerView

interface ITextBannerItemClickListener {
    fun onItemClick(entity: TextBannerEntity<*>, position: Int)
}
