package com.example.vihaan.videouploaderfacebook.ui.addAccountsScreen;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.vihaan.videouploaderfacebook.BaseActivity;

/**
 * Twitter's sign-in page in a WebView. When Twitter redirects to the app's registered callback URL,
 * the screen returns RESULT_OK with the "oauth_verifier" the presenter trades for the access token.
 */
public class TwitterLoginActivity extends BaseActivity {

    public static final String EXTRA_URL = "url";
    public static final String CALLBACK_URL = "videouploader://twitter-callback";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!url.startsWith(CALLBACK_URL)) {
                    return false;
                }
                Intent data = new Intent();
                data.putExtra("oauth_verifier", Uri.parse(url).getQueryParameter("oauth_verifier"));
                setResult(RESULT_OK, data);
                finish();
                return true;
            }
        });
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }
}
