package com.bellaza.infashion.lib.pagination;

/**
 * loadFirst restarts at page 1; loadNext requests the page after the current one.
 */
public interface IPagination {

    void loadFirst();

    void loadNext();
}
