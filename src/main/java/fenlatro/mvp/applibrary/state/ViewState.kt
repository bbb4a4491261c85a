package fenlatro.mvp.applibrary.state

import androidx.annotation.IntDef

/**
 * Limits annotated Int values to the four state constants for lint checks; it is kept only in
 * source.
 */
@IntDef(STATE_SUCCESS, STATE_EMPTY, STATE_ERROR, STATE_LOADING)
@Retention(AnnotationRetention.SOURCE)
annotation class ViewState
