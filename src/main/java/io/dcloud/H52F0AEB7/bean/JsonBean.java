package io.dcloud.H52F0AEB7.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson target of one province in assets/province.json, for the address picker:
 * {"name": "...", "city": [{"name": "...", "area": ["...", ...]}, ...]}.
 */
public class JsonBean {
    private String name;
    private List<CityBean> city = new ArrayList<>();

    public List<CityBean> getCityList() {
        return city;
    }

    /**
     * The text the picker shows for this province.
     */
    public String getPickerViewText() {
        return name;
    }

    public static class CityBean {
        private String name;
        private List<String> area = new ArrayList<>();

        public String getName() {
            return name;
        }

        public List<String> getArea() {
            return area;
        }
    }
}
