// Stand-in for Tencent TBS TbsReaderView (the X5 document reader): it accepts the document formats
// the reader opens and shows the opened file's name in place of the rendered document.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class TbsReaderView extends FrameLayout {
	public interface ReaderCallback {
		void onCallBackAction(Integer actionType, Object args, Object result);
	}

	private static final List<String> FORMATS = Arrays.asList("doc", "docx", "xls", "xlsx", "ppt", "pptx", "pdf", "txt", "epub");

	private final TextView content;

	public TbsReaderView(Context context, ReaderCallback callback) {
		super(context);
		content = new TextView(context);
		addView(content, new LayoutParams(-1, -1));
	}

	public boolean preOpen(String fileExt, boolean force) {
		return fileExt != null && FORMATS.contains(fileExt.toLowerCase());
	}

	public void openFile(Bundle bundle) {
		String path = bundle.getString("filePath");
		content.setText(path == null ? "" : new File(path).getName());
	}

	public void onStop() {
		content.setText("");
	}
}
