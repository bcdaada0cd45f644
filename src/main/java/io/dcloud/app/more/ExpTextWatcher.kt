package io.dcloud.app.more

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import io.dcloud.H52F0AEB7.R

/**
 * Text watcher of NewDocerActivity's ed_exp field, twin of NewDocerFailActivity's inner one: the clear control
 * shows only when the text has non-whitespace content (where the screen has one).
 */
class ExpTextWatcher(private val activity: NewDocerActivity) : TextWatcher {
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        val contentStr = activity.findViewById<EditText>(R.id.ed_exp).text.toString().trim()
        activity.findViewById<View>(R.id.tv_exp_delete)?.visibility = if (contentStr.length > 0) View.VISIBLE else View.GONE
    }
}
