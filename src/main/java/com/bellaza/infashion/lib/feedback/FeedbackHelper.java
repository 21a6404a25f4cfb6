/*
 * Records distinct user action codes in one process-wide instance and asks the server for feedback
 * once enough have built up. Each addAction stores the code in a set, so repeating the same code
 * counts once. It then posts to the feedback endpoint when the set holds two or more codes and the
 * stored login prefs' initial data has feedback on. The post repeats on every later addAction
 * until a response with succ set switches recording off; use(false) also stops recording, without
 * clearing the set.
 */
package com.bellaza.infashion.lib.feedback;

import com.bellaza.infashion.ContextProvider;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.prefs.LoginPrefs;

import java.util.HashSet;
import java.util.Set;

/**
 * 评价辅助类
 */
public class FeedbackHelper {
	private static final String TAG = FeedbackHelper.class.getSimpleName();
    private Set<Integer> mActions;
    private boolean isUse = true;

    private FeedbackHelper() {
        super();
        mActions = new HashSet<Integer>();
    }
    
    public static FeedbackHelper get() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static final FeedbackHelper INSTANCE = new FeedbackHelper();
    }

    public void use(boolean use) {
        isUse = use;
    }

    public void addAction(int action) {
        if(isUse) {
            mActions.add(action);
            if(verify()) {
                trigger();
            }
        }
    }

    private boolean verify() {
        boolean ok = false;
        if(mActions.size() >= 2) {
            if(LoginPrefs.getInstance(ContextProvider.get()).getInitialData().feedback) {
                ok = true;
            }
        }
        return ok;
    }

    private void trigger() {
		HttpLauncher launcher = new HttpLauncher(ContextProvider.get(),
				0, Constants.Link.HOST,
				"/client/setting/feedback");
		launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {

			@Override
			public void doSuccess(Object object) {
				BaseBean bean = (BaseBean) object;
                if(bean.succ) {
                    isUse = false;
                }
			}
			@Override
			public void doFailure(int error, String msg) {
			}
		});
		launcher.excute(BaseBean.class);
	}
}
