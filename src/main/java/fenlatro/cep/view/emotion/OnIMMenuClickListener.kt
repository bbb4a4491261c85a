/*
 * Declares callbacks for chat input menu actions; each method has an empty default body, so
 * implementers override only the actions they handle.
 */
package fenlatro.cep.view.emotion

import android.view.View

interface OnIMMenuClickListener {

    fun onMenuSendAttachmentClicked(view: View?) {

    }

    fun onMenuSendClicked(text: Any?) {

    }

    fun onMenuSendVoiceClicked(view: View?) {

    }


    fun onMenuSettingSendEnableClicked(v: View?) {

    }


    fun onMenuSettingSendTopClicked(view: View?) {

    }


    fun onMenuGroupNoticeClicked(view: View?){

    }
}
