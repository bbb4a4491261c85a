/*
 * A seven-column grid of emoticons that edits the EditText given through attachToEditText. Tapping
 * a cell inserts its name at the cursor, re-renders the whole text through
 * EmotionUtils.getEmotionContent and puts the cursor after the insert. The last cell instead
 * removes what precedes the cursor. Taps do nothing until an EditText is attached.
 */
package fenlatro.cep.view.emotion;

import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import java.util.List;

import fenlatro.cep.adapter.EmotionGridViewAdapter;
import fenlatro.cep.util.EmotionUtils;

/**
 * 表情页：点击表情在输入框光标处插入表情，最后一格为删除
 */
public class EmotiomComplateFragment extends EmotiomMoreFragment {
	private static final int COLUMNS = 7;

	private EditText editText;

	public void attachToEditText(EditText editText) {
		this.editText = editText;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The emoticon map comes from the fragment arguments and falls back to the classic type.
		int emotionMapType = args.getInt(FragmentFactory.EMOTION_MAP_TYPE, EmotionUtils.EMOTION_CLASSIC_TYPE);
		List<String> names = EmotionUtils.getEmotionNames(emotionMapType);
		int itemWidth = getResources().getDisplayMetrics().widthPixels / COLUMNS;
		GridView gridView = new GridView(getActivity());
		gridView.setNumColumns(COLUMNS);
		gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		EmotionGridViewAdapter adapter = new EmotionGridViewAdapter(getActivity(), names, itemWidth, emotionMapType);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener((parent, view, position, id) -> {
			if (editText == null) {
				return;
			}
			// A negative selection start (no cursor) is treated as 0, so inserts go at the front.
			int start = Math.max(editText.getSelectionStart(), 0);
			Editable text = editText.getText();
			if (position == adapter.getCount() - 1) {
				deleteBefore(text, start, emotionMapType);
				return;
			}
			text.insert(start, adapter.getItem(position));
			editText.setText(EmotionUtils.getEmotionContent(emotionMapType, getActivity(), editText, text));
			editText.setSelection(start + adapter.getItem(position).length());
		});
		return gridView;
	}

	/**
	 * 删除光标前的一个表情标记或一个字符
	 */
	private void deleteBefore(Editable text, int end, int emotionMapType) {
		if (end <= 0) {
			return;
		}
		int start = end - 1;
		// For example, with "ab[x]" and the cursor at 5, the char before is ']' and '[' is found
		// at 2. If "[x]" is a known name, range 2..5 is deleted, leaving "ab"; otherwise only the
		// ']' goes.
		if (text.charAt(start) == ']') {
			int open = text.toString().lastIndexOf('[', start);
			if (open >= 0 && EmotionUtils.getImgByName(emotionMapType, text.subSequence(open, end).toString()) != 0) {
				start = open;
			}
		}
		text.delete(start, end);
	}
}
