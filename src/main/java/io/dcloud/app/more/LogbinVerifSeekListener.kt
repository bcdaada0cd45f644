/*
 * Moves the VerifyView piece as the SeekBar changes, passing progress times 0.0001, so progress
 * 5000 gives 0.5. Changes set in code, such as a reset to 0, also trigger it.
 */
package io.dcloud.app.more

import android.widget.SeekBar

import io.dcloud.app.widget.VerifyView

import kotlin.jvm.internal.Ref

class LogbinVerifSeekListener(
    private val verifyView: Ref.ObjectRef<Any?>
) : SeekBar.OnSeekBarChangeListener {


    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        (verifyView.element as VerifyView).setMove(progress * 0.0001)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {

    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {

    }
}
