/*
 * Mutable holder of a band's self-report. The version is fixed at construction, and the six
 * settings are filled in afterwards through setters. Getters return the stored references
 * themselves, so a caller who changes a returned config changes what this object holds.
 */
package com.garmetor.wristband.bean;

import com.garmetor.wristband.bean.config.BloodPressureConfig;
import com.garmetor.wristband.bean.config.DrinkWaterConfig;
import com.garmetor.wristband.bean.config.FunctionConfig;
import com.garmetor.wristband.bean.config.HealthyConfig;
import com.garmetor.wristband.bean.config.PageConfig;
import com.garmetor.wristband.bean.config.SedentaryConfig;

/**
 * What a band reports of itself on connect and on request: its version and its settings. A
 * setting the band has not reported is null.
 */
public class WristbandConfig {

    /**
     * The only field with no setter; it is whatever the constructor was given, null included.
     */
    private WristbandVersion wristbandVersion;
    private FunctionConfig functionConfig;
    private PageConfig pageConfig;
    private HealthyConfig healthyConfig;
    private SedentaryConfig sedentaryConfig;
    private DrinkWaterConfig drinkWaterConfig;
    private BloodPressureConfig bloodPressureConfig;

    /**
     * Takes only the version, so every setting starts null, which is how "not reported" is
     * represented until its setter runs.
     */
    public WristbandConfig(WristbandVersion wristbandVersion) {
        this.wristbandVersion = wristbandVersion;
    }

    public WristbandVersion getWristbandVersion() {
        return wristbandVersion;
    }

    public FunctionConfig getFunctionConfig() {
        return functionConfig;
    }

    public void setFunctionConfig(FunctionConfig functionConfig) {
        // Stores the reference as passed. Later changes to that object show through
        // getFunctionConfig, and passing null returns the setting to "not reported".
        this.functionConfig = functionConfig;
    }

    public PageConfig getPageConfig() {
        return pageConfig;
    }

    public void setPageConfig(PageConfig pageConfig) {
        this.pageConfig = pageConfig;
    }

    public HealthyConfig getHealthyConfig() {
        return healthyConfig;
    }

    public void setHealthyConfig(HealthyConfig healthyConfig) {
        this.healthyConfig = healthyConfig;
    }

    public SedentaryConfig getSedentaryConfig() {
        return sedentaryConfig;
    }

    public void setSedentaryConfig(SedentaryConfig sedentaryConfig) {
        this.sedentaryConfig = sedentaryConfig;
    }

    public DrinkWaterConfig getDrinkWaterConfig() {
        return drinkWaterConfig;
    }

    public void setDrinkWaterConfig(DrinkWaterConfig drinkWaterConfig) {
        this.drinkWaterConfig = drinkWaterConfig;
    }

    public BloodPressureConfig getBloodPressureConfig() {
        return bloodPressureConfig;
    }

    public void setBloodPressureConfig(BloodPressureConfig bloodPressureConfig) {
        this.bloodPressureConfig = bloodPressureConfig;
    }
}
