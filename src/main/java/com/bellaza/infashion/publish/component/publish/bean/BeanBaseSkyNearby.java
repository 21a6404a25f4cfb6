/*
 * Holds the parsed recsky response through plain getters and setters. data stays null until it is
 * set.
 */
package com.bellaza.infashion.publish.component.publish.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

/**
 * Response of client/publish/recsky: the guessed position ("latitude,longitude") and the places
 * near it.
 */
public class BeanBaseSkyNearby extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String guess_gps;
        /**
         * Nearby places are kept as untyped objects, so a reader has to cast or convert each entry
         * itself.
         */
        private List<Object> nearby;

        public String getGuess_gps() {
            return guess_gps;
        }

        public void setGuess_gps(String guess_gps) {
            this.guess_gps = guess_gps;
        }

        public List<Object> getNearby() {
            return nearby;
        }

        public void setNearby(List<Object> nearby) {
            this.nearby = nearby;
        }
    }
}
