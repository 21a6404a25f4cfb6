/*
 * Shows the category titles as a RecyclerView list and passes taps on a title to an optional
 * listener along with the row position. Each item's is_select flag decides whether its row is
 * drawn highlighted, in red with a visible underline. Unselected rows use a text colour that
 * depends on GenderUtil.isMale. getList returns the same list the adapter reads, so is_select
 * changes made through it appear on the next bind.
 */
package com.bellaza.infashion.publish.component.wordartformen.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellaza.app.publish.R;
import com.bellaza.infashion.lib.util.FontUtil;
import com.bellaza.infashion.lib.utils.GenderUtil;
import com.bellaza.infashion.publish.component.wordartformen.bean.BeanBaseWordArtForMenCategory;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class WordArtForMenCategoryAdapter extends RecyclerView.Adapter<WordArtForMenCategoryAdapter.WordArtForMenCategoryViewHolder> {
    public static ChangeQuickRedirect changeQuickRedirect;
	private Context mContext;
	/**
	 * Stays null until setOnItemClick is called, and taps are ignored until then.
	 */
	private OnTitleItemClickListener mOnTitleItemClickListener;
	/**
	 * Must not be null, because getItemCount calls size on it directly.
	 */
	private List<BeanBaseWordArtForMenCategory.BeanWordArtForMenCategoryItem> mDataList;

	public WordArtForMenCategoryAdapter(Context context, List<BeanBaseWordArtForMenCategory.BeanWordArtForMenCategoryItem> dataList) {
		mContext = context;
		this.mDataList = dataList;
	}

	public void setOnItemClick(OnTitleItemClickListener onTitleItemClickListener) {
		this.mOnTitleItemClickListener = onTitleItemClickListener;
	}

	public List<BeanBaseWordArtForMenCategory.BeanWordArtForMenCategoryItem> getList() {
		return mDataList;
	}

	@Override
	public WordArtForMenCategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 17705, new Class[]{ViewGroup.class, Integer.TYPE}, WordArtForMenCategoryViewHolder.class)) {
			return (WordArtForMenCategoryViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 17705, new Class[]{ViewGroup.class, Integer.TYPE}, WordArtForMenCategoryViewHolder.class);
		}
		View view = LayoutInflater.from(mContext).inflate(R.layout.word_art_for_men_category_item, parent, false);
		WordArtForMenCategoryViewHolder holder = new WordArtForMenCategoryViewHolder(view);
		// The font is applied once when a row view is created, not on every bind.
		FontUtil.apply(view);
		return holder;
	}

	@Override
	public void onBindViewHolder(WordArtForMenCategoryViewHolder viewholder, final int position) {
		if (PatchProxy.isSupport(new Object[]{viewholder, new Integer(position)}, this, changeQuickRedirect, false, 17706, new Class[]{WordArtForMenCategoryViewHolder.class, Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{viewholder, new Integer(position)}, this, changeQuickRedirect, false, 17706, new Class[]{WordArtForMenCategoryViewHolder.class, Integer.TYPE}, Void.TYPE);
			return;
		}
		// A null item leaves the recycled holder unchanged, so it keeps the text, colour and click
		// listener from its previous bind.
		BeanBaseWordArtForMenCategory.BeanWordArtForMenCategoryItem item = mDataList.get(position);
		if (item != null) {
			// The text is cleared explicitly so a recycled row does not keep the previous
			// category's title.
			if (!TextUtils.isEmpty(item.name)) {
				viewholder.tvName.setText(item.name);
			} else {
				viewholder.tvName.setText("");
			}
			// #ffff4545 is an opaque ARGB colour, used together with the visible underline view to
			// mark the selected category.
			if (item.is_select) {
				viewholder.tvName.setTextColor(Color.parseColor("#ffff4545"));
				viewholder.vLine.setVisibility(View.VISIBLE);
			} else {
				// The unselected colour comes from a resource chosen per gender, and the underline
				// is hidden.
				if (GenderUtil.isMale(mContext)) {
					viewholder.tvName.setTextColor(mContext.getResources().getColor(R.color.rcolor_ffffff_80));
				} else {
					viewholder.tvName.setTextColor(mContext.getResources().getColor(R.color.rcolor_333333_100));
				}
				viewholder.vLine.setVisibility(View.GONE);
			}
			// position is captured when the row is bound, so the listener reports the index the
			// row had at its last bind.
			viewholder.tvName.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;
				@Override
				public void onClick(View v) {
					if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 17708, new Class[]{View.class}, Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 17708, new Class[]{View.class}, Void.TYPE);
					} else {
						// The listener is read at click time, so one set after binding still
						// receives taps.
						if (mOnTitleItemClickListener != null) {
							mOnTitleItemClickListener.onItemClick(position);
						}
					}
				}
			});
		}
	}

	@Override
	public int getItemCount() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17707, new Class[0], Integer.TYPE)) {
			return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17707, new Class[0], Integer.TYPE)).intValue();
		} else {
			return mDataList.size();
		}
	}

	/**
	 * Looks up the title text view and underline view once per row so binding does not repeat
	 * findViewById.
	 */
	public static class WordArtForMenCategoryViewHolder extends RecyclerView.ViewHolder {
		public TextView tvName;
		public View vLine;

		public WordArtForMenCategoryViewHolder(View itemView) {
			super(itemView);
			tvName = (TextView) itemView.findViewById(R.id.tv_word_art_for_men_category_name);
			vLine = itemView.findViewById(R.id.tv_word_art_for_men_category_line);
		}
	}

	/**
	 * Receives the adapter position of the tapped title.
	 */
	public interface OnTitleItemClickListener {
		void onItemClick(int position);
	}
}
