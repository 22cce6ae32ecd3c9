/*
 * Full-screen WebView that loads the "url" extra, such as the help page infolist passes; no
 * WebViewClient is set.
 */
package com.wz;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/*
 * 打开网页(帮助)
 */
public class openurl extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		WebView web=new WebView(this);
		setContentView(web);
		web.loadUrl(getIntent().getStringExtra("url"));
	}
}
