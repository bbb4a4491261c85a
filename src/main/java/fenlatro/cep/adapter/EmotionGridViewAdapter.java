/*
 * Fills a grid with square emotion images built from a list of names, then adds a delete icon as
 * the final cell. Each image resource is looked up through EmotionUtils, using the map type given
 * at construction.
 */
package fenlatro.cep.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

import fenlatro.cep.R;
import fenlatro.cep.util.EmotionUtils;

public class EmotionGridViewAdapter extends BaseAdapter {

	private final List<String> emotionNames;
	private final Context context;
	private final int itemWidth;
	private final int emotion_map_type;

	public EmotionGridViewAdapter(final Context context,
			final List<String> emotionNames, final int itemWidth,
			final int emotion_map_type) {
		super();
		this.context = context;
		this.emotionNames = emotionNames;
		this.itemWidth = itemWidth;
		this.emotion_map_type = emotion_map_type;
	}

	@Override
	public int getCount() {
		// one extra cell for the delete button
		return this.emotionNames.size() + 1;
	}

	@Override
	public String getItem(final int position) {
		return this.emotionNames.get(position);
	}

	@Override
	public long getItemId(final int position) {
		return position;
	}

	@Override
	public View getView(final int position, final View convertView,
			final ViewGroup parent) {
		// Builds a new view on every call. Padding is an eighth of the side on each edge, so an
		// itemWidth of 90 gives padding 11 by integer division and leaves a 68-pixel image area.
		final ImageView imageView = new ImageView(this.context);
		imageView.setPadding(this.itemWidth / 8, this.itemWidth / 8,
				this.itemWidth / 8, this.itemWidth / 8);
		imageView.setLayoutParams(new AbsListView.LayoutParams(this.itemWidth,
				this.itemWidth));
		if (position == getCount() - 1) {
			imageView.setImageResource(R.drawable.ic_compose_emotion_delete);
		} else {
			final String emotionName = this.emotionNames.get(position);
			imageView.setImageResource(EmotionUtils.getImgByName(
					this.emotion_map_type, emotionName));
		}
		return imageView;
	}
}
