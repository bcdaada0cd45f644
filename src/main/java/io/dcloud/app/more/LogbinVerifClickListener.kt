/*
 * Resets a slider verification: a click on the imgresh view redraws the VerifyView read from the
 * shared reference at click time and returns the SeekBar to zero.
 */
package io.dcloud.app.more

import android.view.View
import android.widget.SeekBar

import io.dcloud.H52F0AEB7.R
import io.dcloud.app.widget.VerifyView

import kotlin.jvm.internal.Ref

internal class LogbinVerifClickListener(
    private val verifyView: Ref.ObjectRef<Any?>,
    private val seekBar: SeekBar
) : View.OnClickListener {
    override fun onClick(v: View) {
        if (v.id == R.id.imgresh) {//切换处理
            (verifyView.element as VerifyView).setReDraw()
            seekBar.progress = 0
        }
    }
}
