/*
 * Fragment reachable at router path "main/empty" that inflates a fixed layout and has no view
 * setup in initView.
 */
package com.bellaza.infashion.main;

import android.view.View;
import android.view.ViewGroup;

import com.bellaza.app.main.R;
import com.bellaza.infashion.lib.base.fragment.BaseFragment;
import com.bellaza.router.RouterPath;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@RouterPath(path = "main/empty")
public class EmptyFragment extends BaseFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    @Override
    public View inflateFragment(ViewGroup container) {

        // When PatchProxy reports support, the dispatched call supplies the view instead.
        if(PatchProxy.isSupport(new Object[]{container},this,changeQuickRedirect,false,14877,new Class[]{ViewGroup.class},View.class)){
            return (View) PatchProxy.accessDispatch(new Object[]{container},this,changeQuickRedirect,false,14877,new Class[]{ViewGroup.class},View.class);
        }
        // attachToRoot is false because the fragment host attaches the returned view itself.
        return mInflater.inflate(R.layout.layout_fragment_empty,container,false);
    }
    @Override
    public void initView() {

    }
}
