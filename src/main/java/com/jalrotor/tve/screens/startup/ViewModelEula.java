/*
 * Holds the state of a EULA web page for data binding: the document and reject URLs, a page index
 * and a loaded flag. Its WebViewClient sets the loaded flag when a page finishes. It sends every
 * link the user follows to an outside viewer through an ACTION_VIEW intent, returning true so the
 * WebView never navigates itself. Nothing is written to a Bundle; restoring just rebuilds the
 * starting state.
 */
package com.jalrotor.tve.screens.startup;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.databinding.Bindable;

import com.jalrotor.tve.screens.base.ViewModelBase;

public class ViewModelEula extends ViewModelBase {

    private String eulaUrl;
    private String rejectUrl;
    private boolean isLoaded;
    private int eulaPage;
    public WebViewClient webClient;

    public ViewModelEula() {
        init();
    }

    /**
     * Shared by the constructor and fromBundle. Each call resets the page to 0 and replaces
     * webClient with a new instance.
     */
    private void init(){
        setEulaPage(0);
        webClient = new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String eulaString) {
                super.onPageFinished(view, eulaString);
                setLoaded(true);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Uri uri = request.getUrl();
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                view.getContext().startActivity(intent);
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                view.getContext().startActivity(intent);
                return true;
            }
        };
    }

    @Bindable
    public String getEulaUrl() {
        return eulaUrl;
    }

    public void setEulaUrl(String eulaUrl) {
        this.eulaUrl = eulaUrl;
        notifyPropertyChanged(12);
    }

    @Bindable
    public String getRejectUrl() {
        return rejectUrl;
    }

    public void setRejectUrl(String rejectUrl) {
        this.rejectUrl = rejectUrl;
        notifyPropertyChanged(16);
    }

    @Bindable
    public int getEulaPage() {
        return eulaPage;
    }

    public void setEulaPage(int eulaPage) {
        this.eulaPage = eulaPage;
        notifyPropertyChanged(3);
    }

    @Bindable
    public boolean isLoaded() {
        return isLoaded;
    }

    @Bindable
    public void setLoaded(boolean loaded) {
        isLoaded = loaded;
        notifyPropertyChanged(10);
    }

    @Override
    public Bundle toBundle(Bundle bundle) {
        return bundle;
    }

    @Override
    public ViewModelEula fromBundle(Bundle bundle) {
        init();
        return this;
    }

    @Override
    public void fetchData() {

    }
}
