/*
 * Bridge object whose @JavascriptInterface methods can be called from script in a web page; the
 * two string methods show the passed text as a short toast.
 */
package io.dcloud.H52F0AEB7.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.just.agentweb.AgentWeb;

public class AndroidInterfaceWeb {
    private AgentWeb agent;
    private Context context;
    private Handler deliver = new Handler(Looper.getMainLooper());

    public AndroidInterfaceWeb(AgentWeb agent, Context context) {
        this.agent = agent;
        this.context = context;
    }
    @JavascriptInterface
    public void getData(String mag) {

        // Logs the text received from the page before showing it.
        Log.i("Infobbb","Thread:" + mag);
        Toast.makeText(context, mag, Toast.LENGTH_SHORT).show();  //弹出js传递的数据

    }

    @JavascriptInterface
    public void showToast(String toast) {
        Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
    }

    @JavascriptInterface
    public int getID() {
        // Always returns 0, whatever the page asks.
        return 0;
    }


}
