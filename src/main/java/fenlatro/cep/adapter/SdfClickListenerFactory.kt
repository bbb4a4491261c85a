package fenlatro.cep.adapter

import com.chad.library.adapter.base.listener.OnItemClickListener

/**
 * Each invoke() creates a new SdfItemClickListener bound to this factory.
 */
internal class SdfClickListenerFactory(val adapter: CamContentAdapter2) : () -> OnItemClickListener {
    override fun invoke(): OnItemClickListener {
        return SdfItemClickListener(this)
    }
}
