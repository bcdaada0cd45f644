package io.dcloud.H52F0AEB7.module;

/**
 * Province list of queryProvinces: data.cityList[]{id, name}, parsed as ApiResponseCityLocal.
 */
public class ApiResponseCity extends ApiResponseCityLocal {

    public ApiResponseCity(String result) {
        super(result);
    }
}
