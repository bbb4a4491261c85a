/*
 * Gives a RecyclerView a LinearLayoutManager, vertical by default, built from the given and
 * possibly null context.
 */
package fenlatro.cep.myExt

import android.content.Context

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

fun RecyclerView.setLinearLayoutManager(context: Context?) {
    this.layoutManager = LinearLayoutManager(context)
}
