package com.bellaza.service;

import java.util.HashMap;

/**
 * 描    述：把映射关系保存起来
 * 接口名为 key，实现类的 Class 名字为 value
 */
public class ServiceMap {

    private HashMap<String, String> map = new HashMap<>();

    public void put(String key, String value) {

        /**
         * 为了确保每个接口对应唯一的实现类，如果 put 的 key 值相同，直接判断出来，抛异常
         */
        if (map.get(key) != null) {
            // A second implementation for one interface fails while the modules are collected, not
            // later at lookup.
            throw new RuntimeException("Can't have two service impl for service : " + key);
        }
        //将 key 和 value 保存起来
        map.put(key, value);
    }

    /**
     * 按接口名查找实现类的名字
     *
     * @param serviceName
     * @return
     */
    public String findService(String serviceName) {
        // Returns null when no module registered serviceName.
        return map.get(serviceName);
    }

    /**
     * Hands out the live map, so entries put through it skip the duplicate check in put.
     */
    public HashMap<String, String> getMap() {
        return map;
    }

    public void printAllServices() {
        for (String i : map.keySet()) {
            System.out.println("service -> " + "(" + i + ", " + map.get(i) + ")");
        }
    }
}
