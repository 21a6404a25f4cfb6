/*
 * Holds on and off switches for special AR scenes. init(BeanAR) fills them from the usage_scenario
 * part of the data. The two status flags are changed only through their setters, and init does not
 * set them.
 */
package com.bellaza.artechsuper;

import com.bellaza.artech.util.DateUtilForAR;
import com.bellaza.camera2.dispatcher.BeanAR;

/**
 * 特殊场景业务配置文件
 */

public class ARConfiguration {
    private boolean arSpecialStatus1;
    private boolean arSpecialEnable1;

    /**
     * Like status 1, this can be changed only by its setter.
     */
    private boolean arSpecialStatus2;
    private boolean arSpecialEnable2;

    /**
     * Enable4 to enable10 map in order to the fu, snow, star, balloon, kongming_light,
     * spring_festival_scrolls and spring_festival_logo animation flags, using the day or night
     * value.
     */
    private boolean arSpecialEnable4;

    private boolean arSpecialEnable5;

    private boolean arSpecialEnable6;

    private boolean arSpecialEnable7;

    private boolean arSpecialEnable8;

    private boolean arSpecialEnable9;

    private boolean arSpecialEnable10;

    public boolean isARSpecialStatus1() {
        return arSpecialStatus1;
    }

    public void setARSpecialStatus1(boolean ARSpecialStatus1) {
        arSpecialStatus1 = ARSpecialStatus1;
    }

    public boolean isARSpecialEnable1() {
        return arSpecialEnable1;
    }

    public void setARSpecialEnable1(boolean ARSpecialEnable1) {
        arSpecialEnable1 = ARSpecialEnable1;
    }

    public boolean isARSpecialStatus2() {
        return arSpecialStatus2;
    }

    public void setARSpecialStatus2(boolean ARSpecialStatus2) {
        arSpecialStatus2 = ARSpecialStatus2;
    }

    public boolean isARSpecialEnable2() {
        return arSpecialEnable2;
    }

    public void setARSpecialEnable2(boolean ARSpecialEnable2) {
        arSpecialEnable2 = ARSpecialEnable2;
    }

    public boolean isARSpecialEnable4() {
        return arSpecialEnable4;
    }

    public void setARSpecialEnable4(boolean ARSpecialEnable4) {
        arSpecialEnable4 = ARSpecialEnable4;
    }

    public boolean isARSpecialEnable5() {
        return arSpecialEnable5;
    }

    public void setARSpecialEnable5(boolean arSpecialEnable5) {
        this.arSpecialEnable5 = arSpecialEnable5;
    }

    public boolean isARSpecialEnable6() {
        return arSpecialEnable6;
    }

    public void setARSpecialEnable6(boolean arSpecialEnable6) {
        this.arSpecialEnable6 = arSpecialEnable6;
    }

    public boolean isARSpecialEnable7() {
        return arSpecialEnable7;
    }

    public void setARSpecialEnable7(boolean arSpecialEnable7) {
        this.arSpecialEnable7 = arSpecialEnable7;
    }

    public boolean isARSpecialEnable8() {
        return arSpecialEnable8;
    }

    public void setARSpecialEnable8(boolean arSpecialEnable8) {
        this.arSpecialEnable8 = arSpecialEnable8;
    }

    public boolean isARSpecialEnable9() {
        return arSpecialEnable9;
    }

    public void setARSpecialEnable9(boolean arSpecialEnable9) {
        this.arSpecialEnable9 = arSpecialEnable9;
    }

    public boolean isARSpecialEnable10() {
        return arSpecialEnable10;
    }

    public void setARSpecialEnable10(boolean arSpecialEnable10) {
        this.arSpecialEnable10 = arSpecialEnable10;
    }

    /**
     * Throws if any link in the ar.data.usage_scenario chain is null or if a day-time string is
     * not an integer. Enable1 and enable2 are assigned before the parsing, so after a failure they
     * already hold the new values, while enable4 to enable10 keep their old ones.
     */
    public void init(BeanAR ar) throws Exception{
        arSpecialEnable1 = ar.data.usage_scenario.is_enable_red_packet_rain;

        arSpecialEnable2 = ar.data.usage_scenario.is_enable_fireworks;

        // Both bounds are parsed with Integer.parseInt, so "8" becomes 8; a value such as "08:00"
        // throws NumberFormatException. Only the boolean that DateUtilForAR.isDay returns for the
        // two numbers decides which set of flags is read.
        boolean isDay = DateUtilForAR.isDay(Integer.parseInt(ar.data.usage_scenario.day_time_start), Integer.parseInt(ar.data.usage_scenario.day_time_end));
        // Exactly one branch runs, so every flag from enable4 to enable10 is set, either from the
        // day_enable values or from the night_enable values.
        if(isDay){
            arSpecialEnable4 = ar.data.usage_scenario.animation.fu.day_enable;
            arSpecialEnable5 = ar.data.usage_scenario.animation.snow.day_enable;
            arSpecialEnable6 = ar.data.usage_scenario.animation.star.day_enable;
            arSpecialEnable7 = ar.data.usage_scenario.animation.balloon.day_enable;
            arSpecialEnable8 = ar.data.usage_scenario.animation.kongming_light.day_enable;
            arSpecialEnable9 = ar.data.usage_scenario.animation.spring_festival_scrolls.day_enable;
            arSpecialEnable10 = ar.data.usage_scenario.animation.spring_festival_logo.day_enable;
        }else {
            arSpecialEnable4 = ar.data.usage_scenario.animation.fu.night_enable;
            arSpecialEnable5 = ar.data.usage_scenario.animation.snow.night_enable;
            arSpecialEnable6 = ar.data.usage_scenario.animation.star.night_enable;
            arSpecialEnable7 = ar.data.usage_scenario.animation.balloon.night_enable;
            arSpecialEnable8 = ar.data.usage_scenario.animation.kongming_light.night_enable;
            arSpecialEnable9 = ar.data.usage_scenario.animation.spring_festival_scrolls.night_enable;
            arSpecialEnable10 = ar.data.usage_scenario.animation.spring_festival_logo.night_enable;
        }

    }
}
