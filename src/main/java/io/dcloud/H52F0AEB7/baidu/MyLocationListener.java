/*
 * Handles location results from the Baidu location SDK. Each callback reads the coordinates,
 * accuracy, coordinate type, result code and address parts from the BDLocation. It writes
 * latitude, longitude, province, city and full address to the log; nothing is stored or returned.
 */
package io.dcloud.H52F0AEB7.baidu;

import android.util.Log;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;

public class MyLocationListener extends BDAbstractLocationListener {
    @Override
    public void onReceiveLocation(BDLocation location){
        //此处的BDLocation为定位结果信息类，通过它的各种get方法可获取定位相关的全部结果
        //以下只列举部分获取经纬度相关（常用）的结果信息
        //更多结果信息获取说明，请参照类参考中BDLocation类中的说明

        //获取纬度信息
        double latitude = location.getLatitude();

        //获取经度信息
        double longitude = location.getLongitude();

        //获取定位精度，默认值为0.0f
        location.getRadius();

        //获取经纬度坐标类型，以LocationClientOption中设置过的坐标类型为准
        String coorType = location.getCoorType();

        //获取定位类型、定位错误返回码，具体信息可参照类参考中BDLocation类中的说明
        int errorCode = location.getLocType();
        String addr = location.getAddrStr();    //获取详细地址信息

        String country = location.getCountry();    //获取国家
        //获取省份
        String province = location.getProvince();
        //获取城市
        String city = location.getCity();
        //获取区县
        String district = location.getDistrict();
        //获取街道信息
        String street = location.getStreet();
        // The values are joined with slashes in that order; a missing address part prints as the
        // text null through string concatenation, e.g. 31.2/121.4/null/null/null.
        Log.i("uuuu",latitude+"/"+longitude+"/"+province+"/"+city+"/"+addr);
    }
}
