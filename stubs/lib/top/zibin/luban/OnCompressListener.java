// Stand-in for Luban's OnCompressListener: the progress of a compression started by Luban.launch().
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {
	void onStart();

	void onSuccess(File file);

	void onError(Throwable e);
}
