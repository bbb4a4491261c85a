/*
 * A RecyclerView whose constructors both end in initView, which turns off the over-scroll glow at
 * the list's edges.
 */
package fenlatro.cep.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

class MyRecyclerView : RecyclerView {
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    private fun initView() {
        overScrollMode = RecyclerView.OVER_SCROLL_NEVER
    }
}
