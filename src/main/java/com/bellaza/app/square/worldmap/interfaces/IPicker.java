/*
 * Contract that takes a DisplayNode or extra city nodes, runs calculate, and hands out DisplayNode
 * results through pickNext.
 */
package com.bellaza.app.square.worldmap.interfaces;

import com.bellaza.app.square.worldmap.data.CityNode;
import com.bellaza.app.square.worldmap.data.DisplayNode;

import java.util.List;

/**
 * 图表展示离线数据周期接口
 */

public interface IPicker {
    void setData(DisplayNode data);

    void addCityData(List<CityNode> cityNodes);


    void addCityData(CityNode cityNode);

    void calculate();


    DisplayNode pickNext();
}
