// Stand-in for RichEditor's RichEditorNew: a WebView holding HTML, either editable (setHtml/getHtml, with a hint
// while empty; each edit is reported back through a JavaScript interface) or shown read-only (loadRichEditorCode).
package com.rex.editor.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

public class RichEditorNew extends WebView {
	private String html = "";
	private String hint = "";
	private boolean editable = true;
	private int paddingLeft, paddingTop, paddingRight, paddingBottom;

	public RichEditorNew(Context context) {
		this(context, null);
	}

	public RichEditorNew(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.webViewStyle);
	}

	@SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
	public RichEditorNew(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		getSettings().setJavaScriptEnabled(true);
		addJavascriptInterface(new Bridge(), "RichEditor");
		render();
	}

	public String getHtml() {
		return html;
	}

	public void setHtml(String contents) {
		html = contents == null ? "" : contents;
		editable = true;
		render();
	}

	public void loadRichEditorCode(String contents) {
		html = contents == null ? "" : contents;
		editable = false;
		render();
	}

	public void setHint(String hint) {
		this.hint = hint == null ? "" : hint;
		render();
	}

	/**
	 * Unlike View.setPadding, this never calls super, so it leaves the view's own padding
	 * unchanged; the values only become the page body's CSS padding when render next runs.
	 */
	@Override
	public void setPadding(int left, int top, int right, int bottom) {
		paddingLeft = left;
		paddingTop = top;
		paddingRight = right;
		paddingBottom = bottom;
		render();
	}

	private void render() {
		if (hint == null) {
			return; // setPadding from the View constructor, before the fields are set
		}
		String page = "<html><head><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><style>"
				+ "body{margin:0;padding:" + paddingTop + "px " + paddingRight + "px " + paddingBottom + "px " + paddingLeft + "px;word-wrap:break-word}"
				+ "img{max-width:100%}#editor{min-height:100%;outline:none}"
				+ "#editor:empty:before{content:attr(placeholder);color:#999}</style></head><body>"
				+ "<div id=\"editor\" contenteditable=\"" + editable + "\" placeholder=\"" + TextUtils.htmlEncode(hint) + "\""
				+ " oninput=\"RichEditor.onInput(this.innerHTML)\">" + html + "</div></body></html>";
		loadDataWithBaseURL(null, page, "text/html", "utf-8", null);
	}

	private class Bridge {
		@JavascriptInterface
		public void onInput(final String contents) {
			post(() -> html = contents);
		}
	}
}
