/*
 * Removes newly typed text from a password EditText when CommonHelper judges it not to consist
 * only of letters, digits and symbols. onTextChanged checks the inserted chunk and prepares the
 * replacement text. afterTextChanged then writes that text back and puts the caret where the
 * insertion began.
 */
package fenlatro.cep.util

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

class PasswordTextWatcher(val passwordEditText: EditText) : TextWatcher {
    private var mResult: CharSequence? = null
    private var mSelectionEnd: Int = 0
    private var mSelectionStart: Int = 0
    private var mIsMatch: Boolean = false

    override fun beforeTextChanged(
        s: CharSequence,
        start: Int,
        count: Int,
        after: Int
    ) {
        // Records the caret before the edit.
        mSelectionStart = passwordEditText.selectionStart
    }

    override fun onTextChanged(
        s: CharSequence,
        start: Int,
        before: Int,
        count: Int
    ) {
        // The inserted chunk is s from start to start + count. A deletion has count 0, so it gives
        // an empty chunk.
        val singleStr =  if (start + count <= s.length) {
            s.subSequence(start, start + count)
        } else ""

        mIsMatch = CommonHelper.isOnlyContainLetterAndNumAndSymbol(singleStr)

        if (!mIsMatch) {
            // replace drops every occurrence of the rejected chunk from the whole text, not only
            // the newly inserted one.
            mResult = s.toString().replace(singleStr.toString(), "")
            mSelectionEnd = start
        }
    }

    override fun afterTextChanged(s: Editable) {
        if (!mIsMatch) {
            passwordEditText.setText(mResult)
            passwordEditText.setSelection(mSelectionEnd)
        }
    }
}
