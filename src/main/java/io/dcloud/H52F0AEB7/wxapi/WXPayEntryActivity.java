package io.dcloud.H52F0AEB7.wxapi;

import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.greenrobot.eventbus.EventBus;

import io.dcloud.H52F0AEB7.bean.WeiXin;

/**
 * WeChat hands the answer of a payment to this activity. It is posted as WeiXin type 3 with
 * WeChat's errCode (0 paid, -2 cancelled), which the pay screens subscribe to; then it closes.
 * Taking WeChat's intent is as in WXEntryActivity.
 */
public class WXPayEntryActivity extends WXEntryActivity {

    @Override
    public void onResp(BaseResp resp) {
        Log.i("ansen", "微信支付回调 errCode:" + resp.errCode);
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            EventBus.getDefault().post(new WeiXin(3, resp.errCode, ""));
        }
        finish();
    }
}
