/*
 * Shows why a withdrawal failed and where to go next, based on the "type" extra. A value of "1"
 * sets the unverified texts and sends the user to ProCerActivity with the same id and type "2".
 * Any other value, including a missing extra, sets the other texts and opens ProCerFailActivity.
 * init runs after setContentView because the synthetic views need the layout.
 */
package io.dcloud.app.more

import android.content.Intent
import android.os.Bundle

import io.dcloud.H52F0AEB7.App
import io.dcloud.H52F0AEB7.BaseActivity
import io.dcloud.H52F0AEB7.R

import kotlinx.android.synthetic.main.activity_doc_with_fail.*

class DocWithFailActivity : BaseActivity() {

    fun init() {
        back.setOnClickListener {
            finish()
        }
        val intent = intent
        val id = intent.getStringExtra("id")
        // A null or unexpected type falls into the else branches both here and in the click
        // handler.
        var type = intent.getStringExtra("type")
        //type  1   未验证
        if (type == "1") {
            tv_content.setText(R.string.doc_tx_fail_nover)
            tv_log.setText(R.string.doc_tx_fail_gover)

        } else {
            tv_content.setText(R.string.doc_tx_fail_ver)
            tv_log.setText(R.string.doc_tx_fail_repver)
        }
        tv_log.setOnClickListener {
            if (type == "1") {
                val intent = Intent(this, ProCerActivity::class.java)
                intent.putExtra("id", id)
                intent.putExtra("type", "2")
                startActivity(intent)
            } else {
                startActivity(Intent(this, ProCerFailActivity::class.java))
            }

        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_doc_with_fail)
        App.getInstance().addActivity(this)
        init()
    }
}
