package io.dcloud.app.more

import android.text.Editable
import android.text.TextWatcher

/**
 * Experience text of ProCerActivity: every change re-checks whether the form may be submitted.
 */
class ContentWatcher(private val activity: ProCerActivity) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        checkCerSubmit(activity, activity.urla, activity.urlb, activity.urlc)
    }
}
