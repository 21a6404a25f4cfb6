/*
 * Contract for a bounded pool of items of type Data: add one or many, take a batch from the front,
 * remove by identity, test full or empty, clear.
 */
package com.bellaza.infashion.lib.widget.companionship.model.impl;

import java.util.List;

public interface IDataPoolAction<Data> {
    public boolean addData(List<Data> datas);

    public boolean addData(Data data);

    public List<Data> getItems(int maxAmount);

    public List<Data> getAllItems();

    public boolean removeData(Data data);

    public boolean checkFull();

    public boolean checkEmpty();

    public boolean clear();
}
