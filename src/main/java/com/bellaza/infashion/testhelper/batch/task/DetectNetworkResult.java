package com.bellaza.infashion.testhelper.batch.task;

import com.bellaza.infashion.lib.download.BaseTaskResult;

/**
 * The result of one network check: a title for the log and its data, a BeanBase or a list of
 * them.
 */
public class DetectNetworkResult extends BaseTaskResult {

    private String mDescription;

    private Object mDataSource;

    public DetectNetworkResult(String id) {
        super(id);
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public Object getDataSource() {
        return mDataSource;
    }

    public void setDataSource(Object dataSource) {
        mDataSource = dataSource;
    }
}
