/*
 * Wraps WebView so that its client callbacks for page start, finish, errors, downloads and non-web
 * links go to one Listener, and file chooser requests go to an Activity. setListener supplies
 * both; without it callbacks are dropped and file choosing is refused. The host must pass its
 * activity results to onActivityResult, and can use onBackPressed and onDestroy for history and
 * teardown.
 */
package com.syrolio.zuqiukong.base.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.lang.ref.WeakReference;

/**
 * 带页面回调的WebView：页面开始/结束/出错、下载、外部链接，返回键先回退网页，支持网页选择文件
 */
public class AdvancedWebView extends WebView {

    public interface Listener {
        void onPageStarted(String url, Bitmap favicon);

        void onPageFinished(String url);

        void onPageError(int errorCode, String description, String failingUrl);

        void onDownloadRequested(String url, String userAgent, String contentDisposition, String mimetype, long contentLength);

        /**
         * 非http(s)的链接（tel:、mailto:、应用协议等），不在本页打开
         */
        void onExternalPageRequest(String url);
    }

    /**
     * Identifies the chooser's result inside onActivityResult; any other code is ignored there.
     */
    private static final int REQUEST_CODE_FILE_PICKER = 51426;

    /**
     * Held weakly so the view does not keep a finished Activity alive; once it is gone, file
     * choosing is refused.
     */
    private WeakReference<Activity> mActivity;
    private Listener mListener;
    private ValueCallback<Uri[]> mFileCallback;

    public AdvancedWebView(Context context) {
        super(context);
        init();
    }

    public AdvancedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AdvancedWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setListener(Activity activity, Listener listener) {
        mActivity = new WeakReference<Activity>(activity);
        mListener = listener;
    }

    private void init() {
        // Every constructor ends in init, so each instance gets these clients; setting another
        // WebViewClient or WebChromeClient later replaces them and their forwarding.
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (mListener != null) {
                    mListener.onPageStarted(url, favicon);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (mListener != null) {
                    mListener.onPageFinished(url);
                }
            }

            // 主页面的网络错误（新版本的回调默认只对主页面转到这里）
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (mListener != null) {
                    mListener.onPageError(errorCode, description, failingUrl);
                }
            }

            // 主页面返回404等错误状态
            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse response) {
                // Only the main page with status 400 or above is reported, so a 404 for an image
                // is ignored; this callback exists from API 23 on.
                if (mListener != null && request.isForMainFrame() && response.getStatusCode() >= 400) {
                    mListener.onPageError(response.getStatusCode(), response.getReasonPhrase(), request.getUrl().toString());
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // For "tel:123" the scheme is "tel" and the link goes to the listener; a URL
                // without a scheme gives null and is treated the same way.
                String scheme = Uri.parse(url).getScheme();
                if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                    return false;
                }
                if (mListener != null) {
                    mListener.onExternalPageRequest(url);
                }
                // true keeps the WebView from loading it, even with no listener set.
                return true;
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                Activity activity = mActivity == null ? null : mActivity.get();
                if (activity == null) {
                    return false;
                }
                // An earlier request still waiting is answered with null so it does not hang when
                // replaced.
                if (mFileCallback != null) {
                    mFileCallback.onReceiveValue(null);
                }
                mFileCallback = filePathCallback;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                // Accepts any type and returns one file; fileChooserParams is not consulted.
                intent.setType("*/*");
                activity.startActivityForResult(Intent.createChooser(intent, null), REQUEST_CODE_FILE_PICKER);
                return true;
            }
        });
        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                        long contentLength) {
                if (mListener != null) {
                    mListener.onDownloadRequested(url, userAgent, contentDisposition, mimetype, contentLength);
                }
            }
        });
    }

    /**
     * 把选择文件的结果交给网页，其它请求码不处理
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode != REQUEST_CODE_FILE_PICKER || mFileCallback == null) {
            return;
        }
        // Cancel, or a result without data, gives null; otherwise the one picked URI goes into a
        // one-element array.
        Uri uri = (resultCode == Activity.RESULT_OK && intent != null) ? intent.getData() : null;
        mFileCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
        // Cleared so a later result with the same code is not delivered twice.
        mFileCallback = null;
    }

    /**
     * @return true 时页面已无可回退，由Activity关闭
     */
    public boolean onBackPressed() {
        // With history A then B, the first press shows A and returns false, and the next returns
        // true.
        if (canGoBack()) {
            goBack();
            return false;
        }
        return true;
    }

    public void onDestroy() {
        // Detach first so destroy() runs on a view no longer in the hierarchy.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        removeAllViews();
        destroy();
    }
}
