/*
 * Static data-binding adapters that let layouts set a WebView's URL and client, a ViewSwitcher's
 * shown child and an EditText's error from bound values.
 */
package com.jalrotor.tve.screens.startup;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ViewSwitcher;

import androidx.databinding.BindingAdapter;

public class CustomBindingAdapter {

    @BindingAdapter({"targetUrl"})
    public static void loadUrl(WebView view, String url) {
        view.loadUrl(url);
    }

    @BindingAdapter("webClient")
    public static void setWebClient(WebView view, WebViewClient client) {
        view.setWebViewClient(client);
    }

    @BindingAdapter("pageIndex")
    public static void switchPage(ViewSwitcher switcher, int index) {
        // Switches only when the index differs, so rebinding the same page does not run the switch
        // again.
        if(switcher.getDisplayedChild() != index) {
            switcher.setDisplayedChild(index);
        }
    }

    @BindingAdapter("error")
    public static void setError(EditText ediTxt, String error) {
        ediTxt.setError(error);
    }

}
