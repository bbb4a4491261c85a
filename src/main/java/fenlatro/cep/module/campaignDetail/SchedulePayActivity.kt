package fenlatro.cep.module.campaignDetail

import androidx.appcompat.widget.AppCompatTextView
import fenlatro.cep.R
import fenlatro.mvp.applibrary.mvp.BaseTitleActivity

/**
 * 课程缴费：参加方式由 extra "JoinType" 给出
 */
class SchedulePayActivity : BaseTitleActivity() {
    override fun childView(): Int = R.layout.activity_schedule_pay

    override fun initView() {
        super.initView()
        setActivityTitle("课程缴费")
        val joinType = if (intent?.extras?.getString("JoinType") == "OffLine") "面授班" else "网络班"
        findViewById<AppCompatTextView>(R.id.tvJoinType)!!.text = "参加方式：$joinType"
    }
}
