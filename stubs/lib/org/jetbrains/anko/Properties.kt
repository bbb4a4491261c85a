// Stand-in for Anko's two view properties the app uses: View.backgroundColor and TextView.lines.
package org.jetbrains.anko

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.TextView

var View.backgroundColor: Int
    get() = (background as? ColorDrawable)?.color ?: 0
    set(value) = setBackgroundColor(value)

var TextView.lines: Int
    get() = maxLines
    set(value) = setLines(value)
