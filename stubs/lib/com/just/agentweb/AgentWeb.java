/*
 * Puts a plain WebView into the parent, with an Android ProgressBar as the indicator and a centred
 * TextView as the default error page, where AgentWeb draws its own indicator view. Only the
 * builder options shown here are kept.
 */
package com.just.agentweb;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Stand-in for AgentWeb 4 (not served by any registry): the builder chain puts a real WebView
 * (with an optional progress bar and error page) into the given parent, sets the middleware
 * chrome/web clients on it, and go(url) loads the URL. back, lifecycle, cache clearing and
 * JavaScript interfaces act on that WebView.
 */
public final class AgentWeb {

    public enum SecurityType {
        DEFAULT_CHECK, STRICT_CHECK
    }

    private final Activity mActivity;
    private final FrameLayout mFrame;
    private final WebView mWebView;
    private final AgentWebUIControllerImplBase mUIController;
    private final DefaultWebClient.OpenOtherPageWays mOpenOtherPageWays;
    private final boolean mInterceptUnknownUrl;
    /**
     * Stored but never read in this stub, whereas AgentWeb uses the security type when it checks
     * JavaScript interfaces.
     */
    private final SecurityType mSecurityType;
    private final int mErrorLayout;
    private final int mErrorClickId;
    private View mErrorView;
    private boolean mDestroyed;

    private AgentWeb(CommonBuilder b) {
        mActivity = b.activity;
        mSecurityType = b.securityType;
        mOpenOtherPageWays = b.openOtherPageWays;
        mInterceptUnknownUrl = b.interceptUnknownUrl;
        mErrorLayout = b.errorLayout;
        mErrorClickId = b.errorClickId;
        mUIController = b.uiController != null ? b.uiController : new AgentWebUIControllerImplBase();
        mUIController.activity = mActivity;

        mFrame = new FrameLayout(mActivity);
        mWebView = new WebView(mActivity);
        mFrame.addView(mWebView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        ProgressBar indicator = null;
        if (b.useIndicator) {
            indicator = new ProgressBar(mActivity, null, android.R.attr.progressBarStyleHorizontal);
            indicator.setMax(100);
            if (Build.VERSION.SDK_INT >= 21) {
                indicator.setProgressTintList(ColorStateList.valueOf(b.indicatorColor));
            }
            int height = (int) (b.indicatorHeightDp * mActivity.getResources().getDisplayMetrics().density + 0.5f);
            mFrame.addView(indicator, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    Math.max(height, 1), Gravity.TOP));
            indicator.setVisibility(View.GONE);
        }

        initSettings(mWebView.getSettings());
        MiddlewareWebChromeBase chrome = b.chrome != null ? b.chrome : new MiddlewareWebChromeBase();
        chrome.indicator = indicator;
        mWebView.setWebChromeClient(chrome);
        DefaultWebClient defaultClient = new DefaultWebClient(this);
        if (b.client != null) {
            b.client.delegate = defaultClient;
            mWebView.setWebViewClient(b.client);
        } else {
            mWebView.setWebViewClient(defaultClient);
        }

        if (b.index >= 0) {
            b.parent.addView(mFrame, b.index, b.layoutParams);
        } else {
            b.parent.addView(mFrame, b.layoutParams);
        }
    }

    private static void initSettings(WebSettings s) {
        s.setJavaScriptEnabled(true);
        s.setDomStorageEnabled(true);
        s.setDatabaseEnabled(true);
        s.setAllowFileAccess(true);
        s.setUseWideViewPort(true);
        s.setLoadsImagesAutomatically(true);
        s.setJavaScriptCanOpenWindowsAutomatically(true);
        s.setSupportZoom(true);
        s.setBuiltInZoomControls(false);
        s.setDefaultTextEncodingName("utf-8");
        s.setCacheMode(WebSettings.LOAD_DEFAULT);
        if (Build.VERSION.SDK_INT >= 21) {
            s.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    public static AgentBuilder with(Activity activity) {
        if (activity == null) {
            throw new NullPointerException("activity can not be null");
        }
        return new AgentBuilder(activity);
    }

    public static AgentBuilder with(android.support.v4.app.Fragment fragment) {
        Activity activity = fragment.getActivity();
        if (activity == null) {
            throw new NullPointerException("fragment is not attached to an activity");
        }
        return new AgentBuilder(activity);
    }

    void loadUrl(String url) {
        hideErrorView();
        mWebView.loadUrl(url);
    }

    Activity activity() {
        return mActivity;
    }

    AgentWebUIControllerImplBase uiController() {
        return mUIController;
    }

    DefaultWebClient.OpenOtherPageWays openOtherPageWays() {
        return mOpenOtherPageWays;
    }

    boolean interceptUnknownUrl() {
        return mInterceptUnknownUrl;
    }

    /** Covers the WebView with the error page; tapping it (or its click view) reloads. */
    void showErrorView() {
        if (mDestroyed) {
            return;
        }
        if (mErrorView == null) {
            if (mErrorLayout != 0 && mErrorLayout != -1) {
                mErrorView = LayoutInflater.from(mActivity).inflate(mErrorLayout, mFrame, false);
            } else {
                TextView text = new TextView(mActivity);
                text.setText("The page could not be loaded. Tap to retry.");
                text.setGravity(Gravity.CENTER);
                text.setBackgroundColor(Color.WHITE);
                mErrorView = text;
            }
            View clickView = mErrorClickId != -1 && mErrorClickId != 0
                    ? mErrorView.findViewById(mErrorClickId) : null;
            if (clickView == null) {
                clickView = mErrorView;
            }
            clickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideErrorView();
                    mWebView.reload();
                }
            });
            mFrame.addView(mErrorView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mErrorView.setVisibility(View.VISIBLE);
    }

    private void hideErrorView() {
        if (mErrorView != null) {
            mErrorView.setVisibility(View.GONE);
        }
    }

    /** Goes back in the WebView's history; false when there is nothing to go back to. */
    public boolean back() {
        if (!mDestroyed && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    /** Stops the WebView, takes it out of the layout and destroys it. */
    public void destroy() {
        if (mDestroyed) {
            return;
        }
        mDestroyed = true;
        mWebView.stopLoading();
        mWebView.setWebChromeClient(null);
        ViewGroup parent = (ViewGroup) mFrame.getParent();
        if (parent != null) {
            parent.removeView(mFrame);
        }
        mFrame.removeAllViews();
        mWebView.removeAllViews();
        mWebView.destroy();
    }

    public AgentWeb clearWebCache() {
        if (!mDestroyed) {
            mWebView.clearCache(true);
        }
        return this;
    }

    public IAgentWebSettings getAgentWebSettings() {
        return new IAgentWebSettings() {
            @Override
            public WebSettings getWebSettings() {
                return mWebView.getSettings();
            }
        };
    }

    public WebLifeCycle getWebLifeCycle() {
        return new WebLifeCycle() {
            @Override
            public void onResume() {
                if (!mDestroyed) {
                    mWebView.onResume();
                    mWebView.resumeTimers();
                }
            }

            @Override
            public void onPause() {
                if (!mDestroyed) {
                    mWebView.onPause();
                    mWebView.pauseTimers();
                }
            }

            @Override
            public void onDestroy() {
                if (!mDestroyed) {
                    mWebView.resumeTimers();
                }
                destroy();
            }
        };
    }

    public JsInterfaceHolder getJsInterfaceHolder() {
        return new JsInterfaceHolder() {
            @Override
            public JsInterfaceHolder addJavaObject(String name, Object object) {
                if (!mDestroyed) {
                    // The object is added here without any check. AgentWeb first checks that the
                    // object offers a method marked @JavascriptInterface and throws when it does
                    // not.
                    mWebView.addJavascriptInterface(object, name);
                }
                return this;
            }
        };
    }

    /** First step: where the WebView goes. */
    public static final class AgentBuilder {
        private final Activity activity;

        AgentBuilder(Activity activity) {
            this.activity = activity;
        }

        public IndicatorBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams lp) {
            return setAgentWebParent(parent, -1, lp);
        }

        public IndicatorBuilder setAgentWebParent(ViewGroup parent, int index, ViewGroup.LayoutParams lp) {
            if (parent == null) {
                throw new NullPointerException("parent view can not be null");
            }
            CommonBuilder b = new CommonBuilder(activity);
            b.parent = parent;
            b.index = index;
            b.layoutParams = lp;
            return new IndicatorBuilder(b);
        }
    }

    /** Second step: the progress bar. */
    public static final class IndicatorBuilder {
        private final CommonBuilder builder;

        IndicatorBuilder(CommonBuilder builder) {
            this.builder = builder;
        }

        public CommonBuilder useDefaultIndicator() {
            builder.useIndicator = true;
            return builder;
        }

        public CommonBuilder useDefaultIndicator(int color, int heightDp) {
            builder.useIndicator = true;
            builder.indicatorColor = color;
            builder.indicatorHeightDp = heightDp;
            return builder;
        }
    }

    /** Last step: options, then createAgentWeb. */
    public static final class CommonBuilder {
        final Activity activity;
        ViewGroup parent;
        int index = -1;
        ViewGroup.LayoutParams layoutParams;
        boolean useIndicator;
        int indicatorColor = Color.parseColor("#1aad19");
        int indicatorHeightDp = 2;
        SecurityType securityType = SecurityType.DEFAULT_CHECK;
        AgentWebUIControllerImplBase uiController;
        int errorLayout = -1;
        int errorClickId = -1;
        MiddlewareWebChromeBase chrome;
        MiddlewareWebClientBase client;
        DefaultWebClient.OpenOtherPageWays openOtherPageWays = DefaultWebClient.OpenOtherPageWays.ASK;
        boolean interceptUnknownUrl;

        CommonBuilder(Activity activity) {
            this.activity = activity;
        }

        public CommonBuilder setSecurityType(SecurityType type) {
            securityType = type;
            return this;
        }

        public CommonBuilder setAgentWebUIController(AgentWebUIControllerImplBase controller) {
            uiController = controller;
            return this;
        }

        public CommonBuilder setMainFrameErrorView(int layoutRes, int clickViewId) {
            errorLayout = layoutRes;
            errorClickId = clickViewId;
            return this;
        }

        /**
         * A later call replaces the earlier chrome middleware here, whereas AgentWeb chains each
         * middleware it is given.
         */
        public CommonBuilder useMiddlewareWebChrome(MiddlewareWebChromeBase middleware) {
            chrome = middleware;
            return this;
        }

        /**
         * A later call replaces the earlier client middleware here, whereas AgentWeb chains each
         * middleware in the order given.
         */
        public CommonBuilder useMiddlewareWebClient(MiddlewareWebClientBase middleware) {
            client = middleware;
            return this;
        }

        public CommonBuilder setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays ways) {
            openOtherPageWays = ways;
            return this;
        }

        public CommonBuilder interceptUnkownUrl() {
            interceptUnknownUrl = true;
            return this;
        }

        public PreAgentWeb createAgentWeb() {
            return new PreAgentWeb(new AgentWeb(this));
        }
    }
}
