/*
 * Wraps a Runnable with a priority derived from the element's dexSize so tasks can be ordered; run
 * simply delegates.
 */
package net.jaltador.small.util;

import net.jaltador.small.ApkElement;

public  class PriorityThread implements  Runnable {
     long SEQ;
    public  final Priority priority ;
    private final Runnable runnable;
    public enum Priority {
        HIGH,NORMAL,LOW;
    }
    public PriorityThread(ApkElement apkElement, Runnable r){
          if(apkElement!=null){
                // Thresholds are exclusive: dexSize 2049 gives HIGH, 2048 NORMAL, 1024 LOW.
                if(apkElement.dexSize>1024*2){
                    priority = Priority.HIGH;
                }else if(apkElement.dexSize>1024){
                    priority = Priority.NORMAL;
                }else {
                    priority = Priority.LOW;
                }
          }else {
              priority = Priority.LOW;
          }
        runnable = r;
    }
    @Override
    public void run(    ){
        runnable.run();
    }
}
