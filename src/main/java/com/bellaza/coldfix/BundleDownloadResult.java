/*
 * Result of one bundle patch download: the Bundle that was patched, its package name and the
 * plugin version it was upgraded to. BundleDownloadTask fills all three before returning it.
 */
package com.bellaza.coldfix;

import com.bellaza.infashion.lib.download.BaseTaskResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import net.jaltador.small.Bundle;

public class BundleDownloadResult extends BaseTaskResult {
    public static ChangeQuickRedirect changeQuickRedirect;

    private Bundle dataSource;
    private String bundle;
    private int version;

    /**
     * Starts with an empty id in the base result; UpgradeManager reads the bundle fields, not the
     * id.
     */
    public BundleDownloadResult(){
        super("");
    }

    @Override
    public void setId(String id) {
        // Only delegates to the base class, after giving an installed PatchProxy replacement the
        // chance to handle the call.
        if (PatchProxy.isSupport(new Object[]{id}, this, changeQuickRedirect, false, 4527, new Class[]{String.class},
                void.class)) {
            PatchProxy.accessDispatch(new Object[]{id}, this, changeQuickRedirect, false, 4527,
                    new Class[]{String.class}, void.class);
            return;
        }
        super.setId(id);
    }

    public String getBundle() {
        return bundle;
    }

    public void setBundle(String bundle) {
        this.bundle = bundle;
    }

    public Bundle getDataSource() {
        return dataSource;
    }

    public void setDataSource(Bundle dataSource) {
        this.dataSource = dataSource;
    }

    public void setVersion(int v){
        this.version = v;
    }

    public int getVersion(){
        return this.version;
    }
}
