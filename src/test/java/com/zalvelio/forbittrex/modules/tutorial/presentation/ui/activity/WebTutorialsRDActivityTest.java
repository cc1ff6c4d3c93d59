/*
 * Robolectric tests of WebTutorialsRDActivity, which takes a tutorial number under TUTORIAL_ID and
 * an optional section under TUTORIAL_SUFFIX. Number 2 with section filters must load the wallet
 * history page with #filters appended, and the loading view stays up until the web client reports
 * the page finished. Number 1 with no section must load the virtual wallet page with no fragment.
 * Ordinary links load in the same WebView while mailto links start a view intent. A mailto link
 * with no app to handle it must leave the activity open.
 */
package com.zalvelio.forbittrex.modules.tutorial.presentation.ui.activity;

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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Web tutorials chosen by number and section: the page loads behind the loading view; mail links leave for a mail app. */
@RunWith(RobolectricTestRunner.class)
public class WebTutorialsRDActivityTest {

    /**
     * Both extras go on the intent the activity is built with, so the activity's getIntent sees
     * them; a null section is stored as a null string extra.
     */
    private static WebTutorialsRDActivity open(int tutorial, String section) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebTutorialsRDActivity.class)
                .putExtra("TUTORIAL_ID", tutorial).putExtra("TUTORIAL_SUFFIX", section);
        return Robolectric.buildActivity(WebTutorialsRDActivity.class, intent).setup().get();
    }

    @Test
    public void theChosenTutorialOpensAtItsSectionBehindTheLoadingView() {
        WebTutorialsRDActivity screen = open(2, "filters");
        WebView web = screen.findViewById(R.id.webView);
        ShadowWebView shadow = shadowOf(web);
        // The expected URL for tutorial 2 with section filters is the page file, then #, then the
        // section.
        String page = "https://tutorials.example/wallet_history_tutorial.html#filters";
        assertEquals(page, shadow.getLastLoadedUrl());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.loadingView).getVisibility());

        // The shadow WebView loads nothing and never reports progress by itself, so the test calls
        // onPageFinished to stand for the end of the load.
        shadow.getWebViewClient().onPageFinished(web, page);
        assertEquals(View.GONE, screen.findViewById(R.id.loadingView).getVisibility());
    }

    @Test
    public void linksStayInTheTutorialButMailLinksOpenTheMailApp() {
        // A null section gives the bare page URL with no # part.
        WebTutorialsRDActivity screen = open(1, null);
        WebView web = screen.findViewById(R.id.webView);
        ShadowWebView shadow = shadowOf(web);
        assertEquals("https://tutorials.example/virtual_wallet_tutorial.html", shadow.getLastLoadedUrl());

        String next = "https://tutorials.example/wallet_history_tutorial.html";
        // The override returns true here, yet the activity loads the http link into the same
        // WebView itself, so it becomes the last loaded URL and no activity starts.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, next));
        assertEquals(next, shadow.getLastLoadedUrl());
        assertNull(shadowOf(screen).getNextStartedActivity());

        // A mailto link is also claimed with true, but it leaves through a view intent for an
        // outside app instead of loading in the WebView.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "mailto:help@tutorials.example"));
        Intent mail = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, mail.getAction());
        assertEquals("mailto:help@tutorials.example", mail.getDataString());
    }

    @Test
    public void aMailLinkWithNoMailAppInstalledLeavesTheTutorialOpen() {
        WebTutorialsRDActivity screen = open(1, null);
        WebView web = screen.findViewById(R.id.webView);
        // With checkActivities on, Robolectric's startActivity throws ActivityNotFoundException
        // when no activity resolves the intent.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // no app handles a mail link

        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "mailto:help@tutorials.example"));
        // The test passes only if the failed start does not escape shouldOverrideUrlLoading and
        // does not close the screen.
        assertFalse(screen.isFinishing());
    }
}
