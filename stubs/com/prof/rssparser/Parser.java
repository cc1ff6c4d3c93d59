// Stand-in for the RSS reader library com.prof.rssparser (not served by any reachable registry): execute(url)
// fetches the feed over HTTP with OkHttp on a background thread, parses the RSS 2.0 document (item title,
// author or dc:creator, link, pubDate, description, content:encoded, image from enclosure, media:content or
// media:thumbnail) and reports on the main looper through OnTaskCompleted. For runs on this machine: with
// -Dexchange.stub.url=http://127.0.0.1:PORT the request goes to that base URL, path and query kept, as the
// app's own HTTP client does for its hosts.
package com.prof.rssparser;

import android.os.Handler;
import android.os.Looper;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class Parser {

    private static final String[] DATE_FORMATS = {
            "EEE, dd MMM yyyy HH:mm:ss Z", "EEE, dd MMM yyyy HH:mm:ss zzz", "dd MMM yyyy HH:mm:ss Z",
            "EEE, dd MMM yyyy HH:mm Z", "yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd'T'HH:mm:ss.SSSXXX"};
    private static final OkHttpClient client = new OkHttpClient();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnTaskCompleted listener;

    public interface OnTaskCompleted {
        void onTaskCompleted(ArrayList<Article> list);

        void onError();
    }

    public void onFinish(OnTaskCompleted onComplete) {
        listener = onComplete;
    }

    public void execute(final String url) {
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<Article> articles = null;
                try {
                    articles = parse(fetch(url));
                } catch (Exception e) {
                    articles = null;
                }
                final ArrayList<Article> result = articles;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener == null) return;
                        if (result != null) listener.onTaskCompleted(result);
                        else listener.onError();
                    }
                });
            }
        }, "rss-parser");
        worker.setDaemon(true);
        worker.start();
    }

    private static byte[] fetch(String url) throws Exception {
        HttpUrl target = HttpUrl.get(url);
        // The library fetches the given URL unchanged. Only this stub reads exchange.stub.url.
        // When that property is unset or is not a valid URL, HttpUrl.parse gives null and the
        // target stays as passed.
        HttpUrl stub = HttpUrl.parse(System.getProperty("exchange.stub.url", ""));
        if (stub != null) target = target.newBuilder().scheme(stub.scheme()).host(stub.host()).port(stub.port()).build();
        try (Response response = client.newCall(new Request.Builder().url(target).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) throw new Exception("HTTP " + response.code());
            return response.body().bytes();
        }
    }

    static ArrayList<Article> parse(byte[] xml) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(false);
        factory.setExpandEntityReferences(false);
        Element root;
        try (InputStream in = new java.io.ByteArrayInputStream(xml)) {
            root = factory.newDocumentBuilder().parse(in).getDocumentElement();
        }
        if (!"rss".equals(root.getTagName())) throw new Exception("not an RSS document: " + root.getTagName());
        ArrayList<Article> articles = new ArrayList<>();
        NodeList items = root.getElementsByTagName("item");
        for (int i = 0; i < items.getLength(); i++) {
            Element item = (Element) items.item(i);
            Article article = new Article();
            article.title = text(item, "title");
            article.author = text(item, "author");
            if (article.author == null) article.author = text(item, "dc:creator");
            article.link = text(item, "link");
            article.pubDate = date(text(item, "pubDate"));
            article.description = text(item, "description");
            article.content = text(item, "content:encoded");
            article.image = image(item);
            articles.add(article);
        }
        return articles;
    }

    /** Text of the item's first child element with this tag, trimmed; null when absent. */
    private static String text(Element item, String tag) {
        Element child = child(item, tag);
        return child == null ? null : child.getTextContent().trim();
    }

    private static Element child(Element item, String tag) {
        for (Node n = item.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && tag.equals(((Element) n).getTagName())) return (Element) n;
        }
        return null;
    }

    /** The enclosure's url when it is an image, else media:content's or media:thumbnail's url. */
    private static String image(Element item) {
        Element enclosure = child(item, "enclosure");
        if (enclosure != null && enclosure.getAttribute("type").startsWith("image") && !enclosure.getAttribute("url").isEmpty())
            return enclosure.getAttribute("url");
        for (String tag : new String[]{"media:content", "media:thumbnail"}) {
            Element media = child(item, tag);
            if (media != null && !media.getAttribute("url").isEmpty()) return media.getAttribute("url");
        }
        return null;
    }

    private static Date date(String value) {
        if (value == null || value.isEmpty()) return null;
        for (String format : DATE_FORMATS) {
            try {
                return new SimpleDateFormat(format, Locale.ENGLISH).parse(value);
            } catch (ParseException e) {
                // next format
            }
        }
        return null;
    }
}
