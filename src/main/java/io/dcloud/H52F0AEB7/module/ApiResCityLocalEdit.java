package io.dcloud.H52F0AEB7.module;

/**
 * Cities matching a searched name (queryCityName): data.cityList[]{id, name}, parsed as ApiResponseCityLocal.
 */
public class ApiResCityLocalEdit extends ApiResponseCityLocal {

    public ApiResCityLocalEdit(String result) {
        super(result);
    }
}
