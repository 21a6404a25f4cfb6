/*
 * Pagination operations, each keyed by an int type, so one implementer can keep separate page
 * state per type.
 */
package com.bellaza.infashion.usercenter.interfaces;

public interface IHandlePagination {
	public void increase(int type);

	public void reset(int type);

	public int fetch(int type);

	public void launchPaginationTask(int type, int page);

	public void decreasePagination(int type);

	public int getPagination(int type);
}
