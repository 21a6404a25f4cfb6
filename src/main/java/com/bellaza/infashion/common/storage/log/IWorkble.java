/*
 * A unit of work that Worker's thread runs by calling work once.
 */
package com.bellaza.infashion.common.storage.log;

public interface IWorkble {

    public void work() ;
}
