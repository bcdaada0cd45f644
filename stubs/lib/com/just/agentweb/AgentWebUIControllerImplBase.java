package com.just.agentweb;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;
import android.widget.Toast;

/**
 * Stand-in for AgentWeb's AgentWebUIControllerImplBase (not served by any registry): the dialogs
 * and toasts AgentWeb shows; subclasses override and call super.
 */
public class AgentWebUIControllerImplBase {

    protected String TAG = getClass().getSimpleName();

    /** The screen the WebView lives in, set by AgentWeb. */
    Activity activity;

    public AgentWebUIControllerImplBase() {
    }

    /** Shows a message as a short toast. */
    public void onShowMessage(String message, String from) {
        if (activity != null && message != null && message.length() > 0) {
            Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    /** Lets the user pick one of items; the callback gets a Message whose what is the index. */
    public void onSelectItemsPrompt(WebView view, String url, String[] items, final Handler.Callback callback) {
        if (activity == null || activity.isFinishing() || items == null) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (callback != null) {
                            Message msg = Message.obtain();
                            msg.what = which;
                            callback.handleMessage(msg);
                        }
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (callback != null) {
                            Message msg = Message.obtain();
                            msg.what = -1;
                            callback.handleMessage(msg);
                        }
                    }
                })
                .show();
    }

    /** Asks before leaving for another app; the callback gets what 1 when the user agrees. */
    public void onOpenPagePrompt(WebView view, String url, final Handler.Callback callback) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage("Leave this page to open another app?")
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (callback != null) {
                            Message msg = Message.obtain();
                            msg.what = 1;
                            callback.handleMessage(msg);
                        }
                    }
                })
                .show();
    }
}
