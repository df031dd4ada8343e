/*
 * A fragment that inflates a layout holding a BridgeWebView and loads one fixed page into it as
 * soon as its view is created.
 */
package com.prisavo.beibuwan.activity.mall;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.prisavo.beibuwan.R;

public class GoodsInfoWebFragment extends Fragment {
    protected BridgeWebView webView;
    private LayoutInflater inflater;
    /**
     * A fixed address, so the page shown never depends on any goods.
     */
    private  String url="http://m.okhqb.com/item/description/1000334264.html?fromApp=true";
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        this.inflater=inflater;



        // Inflated with a null parent, so the layout's own layout_ attributes are not resolved
        // against a container.
        View view =inflater.inflate(R.layout.fragment_item_info_web,null);

        initWebView(view);
        return view;
    }
    private void initWebView(View view){

        webView = (BridgeWebView) view.findViewById(R.id.test_webView);

        // The client subclass only calls super when a page finishes, so the bridge behaves as its
        // default client does.
        webView.setWebViewClient(new BridgeWebViewClient(webView){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

            }
        });

        webView.loadUrl(url);
    }
}
