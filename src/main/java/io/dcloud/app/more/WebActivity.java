/*
 * Opens a review web page built from the id, applyName, phone and email extras of the launching
 * intent plus the stored token, and lets page and app call each other. The page reaches
 * JsJavaBridge under the name $App and this activity under androidinfo; showInfoFromJs answers
 * with a fixed string and, on the WebView's thread, calls callwebJS, which runs callJsFunction in
 * the page and logs its result.
 */
package io.dcloud.app.more;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import io.dcloud.H52F0AEB7.App;
import io.dcloud.H52F0AEB7.R;
import io.dcloud.H52F0AEB7.db.JsJavaBridge;
import io.dcloud.H52F0AEB7.db.SPUtils;

public class WebActivity  extends AppCompatActivity {
    private WebView mWebView;

    @SuppressLint("JavascriptInterface")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        App.getInstance().addActivity(this);
        mWebView = (WebView) findViewById(R.id.webview);

        Intent intent = getIntent();
        String id = intent.getStringExtra("id");
        String name = intent.getStringExtra("applyName");
        String phone = intent.getStringExtra("phone");
        String email = intent.getStringExtra("email");

        mWebView.getSettings().setJavaScriptEnabled(true); // 设置该项这样html中js才能正常运行

        // String.valueOf turns a missing name or email into the text null; both are escaped for %,
        // &, # and space, while id and phone are inserted unchanged.
        mWebView.loadUrl("https://apph5.app.example/#/qualificationAudit?token="+SPUtils.get("token", "")+"&id="+id+"&applyName="+String.valueOf(name).replace("%","%25").replace("&","%26").replace("#","%23").replace(" ","%20")+"&phone="+phone+"&email="+String.valueOf(email).replace("%","%25").replace("&","%26").replace("#","%23").replace(" ","%20"));
        mWebView.addJavascriptInterface(new JsJavaBridge(this, mWebView), "$App");

        Log.i("iipp","https://apph5.app.example/#/qualificationAudit?id="+id+"&applyName="+name+"&phone="+phone+"&email="+email);
        // Exposes the activity itself; only methods marked @JavascriptInterface, here
        // showInfoFromJs, are callable from the page.
        mWebView.addJavascriptInterface(this,"androidinfo");


    }

    @JavascriptInterface
    public String showInfoFromJs(String name) {
        Log.i("tag", "来自JS的传参 :" + name);

        //调用Js中的方法
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                callwebJS();
            }
        });
        return "返还的参数";
    }
    //调用Js中的方法
    public void callwebJS(){
        String  mString = "javascript:callJsFunction('来自原生')";
        mWebView.evaluateJavascript(mString, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                Log.i("tag", "js返回的结果:"+value);
            }
        });
    }
}
