/*
 * Gate that forwards jobs to a task action only when their key is on a white list. intercept
 * compares the key with each entry and, on the first equal string, calls putTask with the key and
 * values; otherwise the values are dropped.
 */
package com.bellaza.imageprocessor.detect.interceptor;

import com.bellaza.imageprocessor.detect.ITaskAction;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * @Description: 初始任务开关
 */
public class Switcher implements Interceptor<ITaskAction<Object>,String,Object> {

    public List<String> mWhiteList;

    public void setSwitcher(List<String> whiteList){
        this.mWhiteList = whiteList;
    }

    /**
     * Creates and stores an empty list on first call when none was set, so callers can add names
     * to the returned list.
     */
    public List<String> getSwitcherWhiteList(){
        if(mWhiteList == null){
            mWhiteList = new ArrayList<String>();
        }
        return mWhiteList;
    }

    @Override
    public void intercept(ITaskAction<Object> taskAction,String key,Object... value) {
        boolean isExit = false;
        // A null list blocks every key, while an empty list from getSwitcherWhiteList does the
        // same.
        if(mWhiteList != null){
            for(int i=0,size = mWhiteList.size();i<size;i++){
                String s = mWhiteList.get(i);
                // key must not be null whenever the list has entries, or equals throws.
                if(key.equals(s)){
                    isExit = true;
                    break;
                }
            }
        }
        if(isExit) {
            taskAction.putTask(key, value);
        }
    }
}
