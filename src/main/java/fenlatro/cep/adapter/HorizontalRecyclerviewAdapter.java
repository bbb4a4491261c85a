/*
 * Shows a horizontal row of icon cells built in code, one per ImageModel, with each model's
 * isSelected flag choosing the highlight background. Clicks and long clicks are forwarded to an
 * optional OnClickItemListener with the current position and the whole list. The list passed to
 * the constructor is kept, not copied, so a listener that changes selection edits the same objects
 * this adapter binds.
 */
package fenlatro.cep.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import fenlatro.cep.R;
import fenlatro.cep.entity.extra.ImageModel;

/**
 * 表情面板底部的表情类型栏，选中的一项有底色
 */
public class HorizontalRecyclerviewAdapter extends RecyclerView.Adapter<HorizontalRecyclerviewAdapter.ViewHolder> {
	private final Context context;
	private final List<ImageModel> datas;
	private OnClickItemListener onClickItemListener;

	public HorizontalRecyclerviewAdapter(Context context, List<ImageModel> datas) {
		this.context = context;
		this.datas = datas;
	}

	public void setOnClickItemListener(OnClickItemListener onClickItemListener) {
		this.onClickItemListener = onClickItemListener;
	}

	@NonNull
	@Override
	public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		ImageView imageView = new ImageView(context);
		// Cell height follows the parent, or 40dp before the parent is measured. Width is 1.5
		// times the height and padding is a fifth of it. For example, density 2 gives 80px high,
		// 120px wide and 16px padding.
		int height = parent.getHeight() > 0 ? parent.getHeight() : (int) (40 * context.getResources().getDisplayMetrics().density);
		imageView.setLayoutParams(new RecyclerView.LayoutParams(height * 3 / 2, height));
		int padding = height / 5;
		imageView.setPadding(padding, padding, padding, padding);
		return new ViewHolder(imageView);
	}

	@Override
	public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
		ImageModel model = datas.get(position);
		holder.imageView.setImageDrawable(model.icon);
		holder.imageView.setContentDescription(model.flag);
		holder.imageView.setBackgroundResource(model.isSelected ? R.color.bg_edittext_color : android.R.color.transparent);
		// getAdapterPosition is read at click time, so it stays current after items move. A cell
		// whose item was removed reports RecyclerView.NO_POSITION.
		holder.imageView.setOnClickListener(v -> {
			if (onClickItemListener != null) {
				onClickItemListener.onItemClick(v, holder.getAdapterPosition(), datas);
			}
		});
		holder.imageView.setOnLongClickListener(v -> {
			if (onClickItemListener != null) {
				onClickItemListener.onItemLongClick(v, holder.getAdapterPosition(), datas);
			}
			// Returning true consumes the long press, so no click follows it.
			return true;
		});
	}

	@Override
	public int getItemCount() {
		// A null list shows zero cells, so onBindViewHolder never reads it.
		return datas == null ? 0 : datas.size();
	}

	static class ViewHolder extends RecyclerView.ViewHolder {
		final ImageView imageView;

		ViewHolder(ImageView itemView) {
			super(itemView);
			imageView = itemView;
		}
	}

	public interface OnClickItemListener {
		void onItemClick(View view, int postion, List<ImageModel> dates);

		void onItemLongClick(View view, int postion, List<ImageModel> dates);
	}
}
