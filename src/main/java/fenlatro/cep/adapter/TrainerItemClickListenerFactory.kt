package fenlatro.cep.adapter

import com.chad.library.adapter.base.listener.OnItemClickListener

/**
 * Each invoke() creates a new TrainerItemClickListener bound to this factory.
 */
internal class TrainerItemClickListenerFactory(val adapter: CamContentAdapter2) : () -> OnItemClickListener {
    override fun invoke(): OnItemClickListener {
        return TrainerItemClickListener(this)
    }
}
