/*
 * Shows one web page in a WebView built in code, taking its title and address from the TITLE and
 * URL extras of the starting intent.
 */
package pritevo.sri.krish.international.school.tharapakkam.chennai.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class WebViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("TITLE"));
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("URL"));
    }
}
