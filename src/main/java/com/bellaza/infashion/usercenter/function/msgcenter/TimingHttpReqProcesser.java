/*
 * Runs tasks on the main thread after a delay, and keeps repeating ones going by posting each next
 * run only after the task reports it has finished. execute wraps a TimingTaskable in a Task,
 * records it in mListTasks and posts it as a delayed message to mHandler. handleMessage then calls
 * excuteTask with a ReqHandler bound to that Task. ReqHandler.onGotResult posts the next run after
 * getPeriod(), unless the task is one-shot or has been stopped. stopAll drops pending messages and
 * flags tracked tasks so that late callbacks do not reschedule them. The object must be built on
 * the main thread.
 */
package com.bellaza.infashion.usercenter.function.msgcenter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bellaza.infashion.lib.function.Log;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class TimingHttpReqProcesser {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final String LOG_TAG = "TimingHttpReqProcesser";
    private Handler mHandler;
    /**
     * Tasks that have been started and not yet removed: one-shot tasks leave after their result,
     * while repeating tasks stay until stopAll clears the list.
     */
    private List<Task> mListTasks = new ArrayList<TimingHttpReqProcesser.Task>();;

    private class Task {
        /**
         * Checked in onGotResult, so a task whose excuteTask is still running when stopAll is
         * called does not post another run.
         */
        public boolean m_isStoped = false;
        public TimingTaskable m_taskable;

        public Task(TimingTaskable taskable){
            m_taskable = taskable;
        }
    }

    public TimingHttpReqProcesser(){
        mHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                // When PatchProxy reports a replacement for this method, the call is dispatched
                // there and the body below is skipped, which is the same pattern at every such
                // check.
                if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 22774, new Class[]{Message.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 22774, new Class[]{Message.class}, Void.TYPE);
                    return;
                }
                // Only this class posts to mHandler, and every message it sends carries a Task in
                // obj.
                Task task = (Task)msg.obj;
                task.m_taskable.excuteTask(new ReqHandler(task));
            }
        };

        // The Handler above is bound to the constructing thread's Looper, so this rejects any
        // thread other than main.
        if(Looper.myLooper()!=Looper.getMainLooper()){
            throw new IllegalStateException("this class must be used in main thread !");
        }
    }

    public void execute(TimingTaskable taskable, long delay){
        if (PatchProxy.isSupport(new Object[]{taskable, new Long(delay)}, this, changeQuickRedirect, false, 22772, new Class[]{TimingTaskable.class, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{taskable, new Long(delay)}, this, changeQuickRedirect, false, 22772, new Class[]{TimingTaskable.class, Long.TYPE}, Void.TYPE);
            return;
        }
        Task task = new Task(taskable);
        mListTasks.add(task);
        Message msg = new Message();
        msg.obj = task;
        mHandler.sendMessageDelayed(msg, delay);
    }

    public void stopAll(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22773, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22773, new Class[0], Void.TYPE);
            return;
        }
        // A null token removes every pending message of this handler, so no queued run starts
        // after this call.
        mHandler.removeCallbacksAndMessages(null);
        for(Task task : mListTasks){
            task.m_isStoped = true;
        }
        mListTasks.clear();
    }

    private class ReqHandler implements IGotResult{
        private Task m_task;

        public ReqHandler(Task task){
            m_task = task;
        }

        @Override
        public void onGotResult() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22775, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22775, new Class[0], Void.TYPE);
                return;
            }
            if(!m_task.m_isStoped){
                if(!m_task.m_taskable.isOneShot()){
                    Message msg = new Message();
                    msg.obj = m_task;
                    // The period counts from completion, not from start: with period 5000 ms and a
                    // task taking 800 ms, runs begin about 5800 ms apart.
                    mHandler.sendMessageDelayed(msg, m_task.m_taskable.getPeriod());
                }
            }else{
                Log.d(LOG_TAG, "task has been stoped");
            }
            // This runs even when the task is stopped; after stopAll the list is already empty, so
            // the remove does nothing.
            if(m_task.m_taskable.isOneShot()){
                mListTasks.remove(m_task);
            }
        }
    }
}
