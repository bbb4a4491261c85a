/*
 * Acts as a no-argument function that builds a new attachment click listener on each call, every
 * one tied to this factory's adapter.
 */
package fenlatro.cep.adapter

import com.chad.library.adapter.base.listener.OnItemClickListener

internal class OnAttachmentItemClickListenerFactory(val adapter: CamContentAdapter2) : () -> OnItemClickListener {
    override fun invoke(): OnItemClickListener {
        return OnAttachmentItemClickListener(this)
    }
}
