/*
 * Maps a cell count to the arrangement with that many cells, from one to six. Any other count,
 * including zero or a negative, falls back to the single-cell arrangement, so the result is never
 * null.
 */
package com.bellaza.infashion.lib.widget.splicelayout.views.layoutmanager;

public class LayoutManagerFactory {

    public static SpliceLayoutManager getLayoutManagerByCount(int count){
        SpliceLayoutManager manager = null;
        if(count == 1){
            manager = new Layout1();
        }else if(count == 2){
            manager = new Layout2();
        }else if(count == 3){
            manager = new Layout3();
        }else if(count == 4){
            manager = new Layout4();
        }else if(count == 5){
            manager = new Layout5();
        }else if(count == 6){
            manager = new Layout6();
        }else{
            manager = new Layout1();
        }
        return manager;
    }
}
