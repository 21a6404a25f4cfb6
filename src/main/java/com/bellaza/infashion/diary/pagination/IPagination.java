/*
 * Two entry points for paging: restart at the first page or fetch the next one.
 */
package com.bellaza.infashion.diary.pagination;

public interface IPagination {
    void loadFirst();
    void loadNext();
}
