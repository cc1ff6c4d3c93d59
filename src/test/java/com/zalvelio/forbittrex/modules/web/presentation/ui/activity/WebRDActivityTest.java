/*
 * A Robolectric test that builds WebRDActivity with a URL under WEB_URL_EXTRA. It checks that the
 * WebView loads exactly that URL and that the loading view is visible meanwhile. It then checks
 * that the loading view is gone once the web client's onPageFinished is called. The test makes
 * that call itself, because the shadow WebView does not actually load pages.
 */
package com.zalvelio.forbittrex.modules.web.presentation.ui.activity;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.profittrading.forbinanceus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebRDActivityTest {

    @Test
    public void theGivenPageLoadsBehindTheLoadingViewUntilItIsFinished() {
        String url = "https://docs.example/guide/api-keys.html";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebRDActivity.class).putExtra("WEB_URL_EXTRA", url);
        WebRDActivity screen = Robolectric.buildActivity(WebRDActivity.class, intent).setup().get();
        WebView web = screen.findViewById(R.id.webView);
        ShadowWebView shadow = shadowOf(web);
        assertEquals(url, shadow.getLastLoadedUrl());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.loadingView).getVisibility());

        shadow.getWebViewClient().onPageFinished(web, url);
        assertEquals(View.GONE, screen.findViewById(R.id.loadingView).getVisibility());
    }
}
