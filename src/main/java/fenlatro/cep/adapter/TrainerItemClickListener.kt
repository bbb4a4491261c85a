package fenlatro.cep.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import fenlatro.cep.module.userInfo.UserInfoActivity
import fenlatro.mvp.applibrary.base.BaseActivity

/**
 * 讲师条目点击事件，打开用户信息页
 */
internal class TrainerItemClickListener(private val factory: TrainerItemClickListenerFactory) :
    OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = adapter.getItemOrNull(position)
        val activity = factory.adapter.context
        // Navigates only when the row is a trainer and the adapter's context is a BaseActivity.
        // Otherwise the click does nothing.
        if (item is CamContentAdapter2.CamContentTrainer && activity is BaseActivity) {
            UserInfoActivity.startAty(activity, item.communityUserID)
        }
    }
}
