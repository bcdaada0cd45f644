/*
 * Shows a static page of rules for a points programme. onCreate inflates the layout, registers the
 * activity with the App singleton, calls actionbar.invisbar and then init, which wires the back
 * button and fills four text views. Html.fromHtml turns the font and strong tags into styled
 * spans, so the body appears in dark grey with key phrases in bold or in a red-pink highlight. The
 * page keeps no state.
 */
package io.dcloud.app.more

import android.os.Bundle
import android.text.Html
import android.view.View

import io.dcloud.H52F0AEB7.App
import io.dcloud.H52F0AEB7.BaseActivity
import io.dcloud.H52F0AEB7.R
import io.dcloud.H52F0AEB7.util.actionbar
import kotlinx.android.synthetic.main.activity_block_readme.*

class BlockReadmeActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setContentView must run before init, because the synthetic properties such as bar_back
        // and tv_con look up views in this inflated layout.
        setContentView(R.layout.activity_block_readme)
        App.getInstance().addActivity(this)
        actionbar.invisbar(this@BlockReadmeActivity, true)
        init()
    }

    // Only views are touched here, so calling it a second time would just reassign the same
    // listener and text.
    fun init() {
        bar_back.visibility = View.VISIBLE
        bar_back.setOnClickListener(View.OnClickListener {
            // finish closes only this screen and returns to the activity beneath it.
            finish()
        })
        // The first paragraph is one HTML string built from concatenated pieces. Text outside any
        // font tag, such as the joining "、" and the closing words, takes the TextView's own colour
        // rather than #333333.
        tv_con.setText(
            Html.fromHtml(
                "<font color='#333333'>1.示例网络用户可从“</font>" +
                        "<font color='#333333'><strong>示例平台</strong></font>" +
                        "<font color='#333333'>”</font>" +
                        "<font color='#333333'><strong>APP</strong></font>" +
                        "<font color='#333333'>或微信端，通过观看资讯文章、健康科普视频以及心率测量、购买“</font>" +
                        "<font color='#333333'><strong>示例平台</strong></font>" +
                        "<font color='#333333'>”</font>" +
                        "<font color='#333333'><strong>APP</strong></font>" +
                        "<font color='#333333'>中的产品等方式获得相应积分。按比重划分不同的积分等级，不同类目积分值不同。累计的积分值，可用于“</font>" +
                        "<font color='#333333'><strong>示例平台</strong></font>" +
                        "<font color='#333333'>”</font>中" +
                        "<font color='#F35C6D'><strong>购买健康体检</strong></font>" +
                        "、" +
                        "<font color='#F35C6D'><strong>示例检测</strong></font>" +
                        "、" +
                        "<font color='#F35C6D'><strong>示例商城</strong></font>" +
                        "<font color='#333333'>等产品时，作为</font>" +
                        "<font color='#F35C6D'><strong>相应数值的现金抵用券</strong></font>" +
                        "使用。"
            )
        )
        // tv_conb, tv_conc and tv_cond hold the notes on penalties for violations, rule changes
        // and final interpretation. Each is parsed on its own, so each view gets its own spans.
        tv_conb.setText(
            Html.fromHtml(
                "<font color='#333333'>1.如果用户出现违规行为（如以不正当手段获得权益、以所获得的权益进行盈利、作弊领取、恶意刷单、虚假交易、不当使用、违背诚实信用等），</font>" +
                        "<font color='#333333'><strong>示例平台</strong></font>" +
                        "将视情节严重程度按照相关规定对用户进行处罚，包括不但限于取消用户所有积分、撤销相关交易、收回奖励、依法追究其法律责任等；"
            )
        )
        tv_conc.setText(
            Html.fromHtml(
                "2" +
                        "<font color='#333333'><strong>示例平台</strong></font>" +
                        "<font color='#333333'>可以根据活动的实际举办情况对活动规则进行变动或者调整，相关变动和调整将公布在活动页面上，公布后依法生效；</font>"
            )
        )

        tv_cond.setText(
            Html.fromHtml(
                "<font color='#333333'>3.平台积分活动最终解释权归示例企业所有。</font>"
            )
        )


    }
}
