/*
 * Contract for tracking a group of tasks: their total count, each task's success or failure, the
 * completion of all of them, and abandonment.
 */
package mobi.brinotro.tagimagelayout.callback;

public interface MultiTaskCallback {

     void addTotalCount();

     void setTotalCount(int totalCount);

     void onSingleSuccess();

     void onSingleFail();

     void onAllComplete();

     void abandon();
}
