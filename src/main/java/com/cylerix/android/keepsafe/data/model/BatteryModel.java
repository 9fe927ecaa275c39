/*
 * Plain holder for battery readings; setters store values unchanged and getters return them, with
 * no parsing or validation.
 */
package com.cylerix.android.keepsafe.data.model;

/**
 * 电池信息类
 */
public class BatteryModel {
    /**
     * Capacity, health, temperature and voltage are kept as strings, so any unit or formatting
     * comes from the caller that sets them.
     */
    private String capacity;
    /**
     * Current, parent and remainTime are ints whose units are not fixed here; they stay 0 until
     * set.
     */
    private int current;
    private String health;
    /**
     * isCharging defaults to false; its setter is named setCharging.
     */
    private boolean isCharging;
    private int parent;
    private int remainTime;
    private String temperature;
    private String voltage;

    public String getCapacity() {
        return capacity;
    }

    public int getCurrent() {
        return current;
    }

    public String getHealth() {
        return this.health;
    }

    public int getParent() {
        return this.parent;
    }

    public int getRemainTime() {
        return remainTime;
    }

    public String getTemperature() {
        return this.temperature;
    }

    public String getVoltage() {
        return this.voltage;
    }

    public boolean isCharging() {
        return isCharging;
    }

    public void setCapacity(String capacity) {
        this.capacity = capacity;
    }

    public void setCharging(boolean charging) {
        isCharging = charging;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public void setHealth(String health) {
        this.health = health;
    }

    public void setParent(int parent) {
        this.parent = parent;
    }

    public void setRemainTime(int remainTime) {
        this.remainTime = remainTime;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public void setVoltage(String voltage) {
        this.voltage = voltage;
    }
}
