/*
 * Builds a list of search suggestions that contain the current keyword, and shows the keyword
 * inside each row in a highlight colour. A caller sets the keyword with setKeyWord and then passes
 * candidate strings to resetDatas. resetDatas keeps only the non-null strings that contain the
 * keyword and refreshes the list. getView then finds the keyword again in each kept string to
 * place the colour span. Both steps read the same mKeyWord, so it must be non-null and must not
 * change between filtering and drawing. clear empties the list and refreshes it.
 */
package com.bellaza.infashion.module.paster.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellaza.app.pastermall.R;
import com.bellaza.infashion.module.paster.abstracts.adapter.MyBaseAdapter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class PasterKeywordSearchAdapter extends MyBaseAdapter {
    /**
     * When a redirect is installed here, each PatchProxy.isSupport check below sends the call
     * through PatchProxy.accessDispatch instead of running the method body that follows it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
	private List<String> mListDatas = new ArrayList<String>();
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * This substring both filters the suggestions and is highlighted in them, and resetDatas and
     * getView both read it, so it has to be set before either of them runs.
     */
    private String mKeyWord;

    public PasterKeywordSearchAdapter(Context context) {
        super(context);
        mLayoutInflater = LayoutInflater.from(context);
    }
	
	/**
	 * Returns the live backing list, so any change made through it skips notifyDataSetChanged.
	 */
	public List<String> getList() {
		return mListDatas;
	}
	
	public void resetDatas(List<String> datas) {
        if (PatchProxy.isSupport(new Object[]{datas}, this, changeQuickRedirect, false, 15264, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{datas}, this, changeQuickRedirect, false, 15264, new Class[]{List.class}, Void.TYPE);
        } else {
            // The filter is a plain case-sensitive substring test: keyword "dress" keeps "red
            // dress" but drops "Dress shoes", and an empty keyword keeps every non-null entry.
            mListDatas.clear();
            for (String suggestion : datas) {
                if (suggestion != null && suggestion.contains(mKeyWord)) {
                    mListDatas.add(suggestion);
                }
            }
            notifyDataSetChanged();
        }
	}

    public void setKeyWord(String keyword) {
        mKeyWord = keyword;
    }
	
	public void clear() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15265, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15265, new Class[0], Void.TYPE);
        } else {
            mListDatas.clear();
            notifyDataSetChanged();
        }
	}

	@Override
    public int getCount() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15266, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15266, new Class[0], Integer.TYPE)).intValue() : mListDatas != null ? mListDatas.size() : 0;
    }

	@Override
    public String getItem(int position) {
        return PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 15267, new Class[]{Integer.TYPE}, String.class) ? (String) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 15267, new Class[]{Integer.TYPE}, String.class) : mListDatas != null ? mListDatas.get(position) : null;
    }

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 15268, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 15268, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        }
		ViewHolder viewHolder;
		// A recycled row already carries its holder in its tag, so only a new row is inflated,
		// given the font and has its text view looked up.
		if (convertView == null) {
			viewHolder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.paster_item_keyword_result, null);
			applyFont(convertView);
			viewHolder.name = (TextView) convertView.findViewById(R.id.name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		String suggestion = mListDatas.get(position);
		if (suggestion != null) {
			// resetDatas kept only strings that contain mKeyWord, so index is not -1 as long as
			// the keyword has not changed since then. For "red dress" and keyword "dress", index
			// is 4 and the span covers characters 4 to 9.
			int index = suggestion.indexOf(mKeyWord);
			//创建一个 SpannableString对象
            SpannableString sp = new SpannableString(suggestion);
			//设置高亮样式一
			sp.setSpan(new ForegroundColorSpan(Color.parseColor("#ec584d")), index, index + mKeyWord.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			viewHolder.name.setText(sp);
		}
		return convertView;
	} 
	
	private class ViewHolder {
        TextView name;
    }
}
