/*
 * Shows school search results, one school name per row. The class fills in two hooks from
 * BaseAbsAdapter. getViewHolder builds a SearchSchoolViewHolder from the search-school layout, and
 * convert writes the item's name into that holder's text view. convert casts its holder, so it
 * relies on getViewHolder producing every holder it receives. Both methods defer to Robust's
 * PatchProxy whenever it reports a patched version.
 */
package com.bellaza.infashion.usercenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellaza.app.usercenter.R;
import com.bellaza.infashion.lib.base.adapter.BaseAbsAdapter;
import com.bellaza.infashion.lib.base.viewholder.BaseAbsViewHolder;
import com.bellaza.infashion.usercenter.bean.BeanDataSearchSchool;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 搜索同学搜索结果adapter
 */

public class SearchSchoolAdapter extends BaseAbsAdapter<BeanDataSearchSchool> {

  public static ChangeQuickRedirect changeQuickRedirect;

  public SearchSchoolAdapter(Context context) {
    super(context);
  }

  @Override
  public void convert(BaseAbsViewHolder holder, BeanDataSearchSchool beanItem, int position) {
    if (PatchProxy.isSupport(new Object[]{holder, beanItem, position}, this, changeQuickRedirect, false,  21940, new Class[]{BaseAbsViewHolder.class, BeanDataSearchSchool.class, int.class}, void.class)) {
      PatchProxy.accessDispatch(new Object[]{holder, beanItem, position}, this, changeQuickRedirect, false,  21940, new Class[]{BaseAbsViewHolder.class, BeanDataSearchSchool.class, int.class}, void.class);
      return;
    }

    // The cast holds only for holders created by getViewHolder below.
    SearchSchoolViewHolder viewHolder = (SearchSchoolViewHolder) holder;
    // The item's name is the only field shown.
    viewHolder.mTvSchool.setText(beanItem.name);
  }

  @Override
  public BaseAbsViewHolder getViewHolder(int position, View convertView, ViewGroup parent) {
    if (PatchProxy.isSupport(new Object[]{position, convertView, parent}, this, changeQuickRedirect, false,  21941, new Class[]{int.class, View.class, ViewGroup.class}, BaseAbsViewHolder.class)) {
      return (BaseAbsViewHolder) PatchProxy.accessDispatch(new Object[]{position, convertView, parent}, this, changeQuickRedirect, false,  21941, new Class[]{int.class, View.class, ViewGroup.class}, BaseAbsViewHolder.class);
    }

    // mContext is the field inherited from BaseAbsAdapter; every call builds a new holder for the
    // given position.
    return new SearchSchoolViewHolder(mContext, parent, R.layout.uc_adapter_search_school, position);
  }

  private class SearchSchoolViewHolder extends BaseAbsViewHolder {

    public TextView mTvSchool;

    public SearchSchoolViewHolder(Context context, ViewGroup parent, int resLayoutId, int position) {
      super(context, parent, resLayoutId, position);
      // The lookup runs after super(...) returns and searches the mConvertView field of
      // BaseAbsViewHolder.
      mTvSchool = (TextView) mConvertView.findViewById(R.id.uc_shchool_name);
    }
  }
}
