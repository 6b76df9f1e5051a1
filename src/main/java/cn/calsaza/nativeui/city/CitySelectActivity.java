/*
 * Shows the cities fetched from the server as a list. Tapping one, or a location match, stores
 * that city as JSON in private preferences, posts it on the default EventBus and closes the
 * screen. getCurrentCity reads the same preference entry back, which is how BaseHomeFragment sees
 * the choice. The list view shows only Chinese names, while mCityList keeps the full objects at
 * matching positions. Location lookup searches mCityList, so it can only match after the city list
 * has loaded.
 */
package cn.calsaza.nativeui.city;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import cn.calsaza.function.util.Logger;
import cn.calsaza.nativeui.common.callback.HNCallback;
import cn.calsaza.nativeui.common.error.HNError;
import cn.calsaza.nativeui.server.client.HNClientFactory;
import cn.calsaza.uikit.R;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.model.SiteCity;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * 城市选择: 选中的城市成为当前城市, 并通过 EventBus 发出; 也可按定位选择
 */
public class CitySelectActivity extends BaseActivity {

    /**
     * Preference file and key shared by pickCity, which writes the entry, and getCurrentCity,
     * which reads it; changing either loses the stored choice.
     */
    private static final String PREFS_CITY = "city";
    private static final String KEY_CURRENT_CITY = "current";

    private final HNClientFactory mClientFactory = new HNClientFactory();
    /**
     * Full city objects in the same order as the adapter's names, so one list position indexes
     * both.
     */
    private final List<SiteCity> mCityList = new ArrayList<>();
    private ArrayAdapter<String> mCityAdapter;

    /**
     * 当前城市; 还没有选择时各字段为空串
     */
    public static SiteCity getCurrentCity(Context context) {
        String json = context.getSharedPreferences(PREFS_CITY, MODE_PRIVATE).getString(KEY_CURRENT_CITY, null);
        return json == null ? new SiteCity("", "", "") : JSON.parseObject(json, SiteCity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_select);
        initTitleBar(getString(R.string.select_city));
        getView(R.id.tv_locate).setOnClickListener(v ->
                CitySelectActivityPermissionsDispatcher.requestLocationPermissionWithPermissionCheck(this));
        mCityAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView cityLV = (ListView) getView(R.id.list_city);
        cityLV.setAdapter(mCityAdapter);
        cityLV.setOnItemClickListener((parent, view, position, id) -> pickCity(mCityList.get(position)));
        initData();
    }

    @Override
    protected void registerStores() {

    }

    @Override
    protected void initData() {
        // Appends the server list to mCityList and the adapter in one pass; HNRequest posts
        // callbacks to the main thread, so touching the adapter here is allowed. On failure the
        // list stays empty and the error is only logged.
        mClientFactory.getSiteCityList(new HNCallback<List<SiteCity>, HNError>() {
            @Override
            public void onSuccess(List<SiteCity> list) {
                mCityList.addAll(list);
                for (SiteCity city : list) {
                    mCityAdapter.add(city.getChineseName());
                }
            }

            @Override
            public void onFail(HNError error) {
                Logger.i("getSiteCityList failed, errCode:" + error.code() + "  errMsg:" + error.msg());
            }
        });
    }

    private void pickCity(SiteCity city) {
        // apply writes to disk in the background but updates the in-memory preferences at once, so
        // a getCurrentCity call after finish already sees the new city.
        getSharedPreferences(PREFS_CITY, MODE_PRIVATE).edit().putString(KEY_CURRENT_CITY, JSON.toJSONString(city)).apply();
        // Posts the SiteCity object itself, so subscribers receive it by its type.
        EventBus.getDefault().post(city);
        finish();
    }

    /**
     * 最后已知的位置 -> 城市名 -> 已开通的城市
     */
    @SuppressLint("MissingPermission")
    void requestLocationPermission() {
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // Tries the network provider first and falls back to GPS; both return null when no fix is
        // cached, and no fresh fix is requested.
        Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        if (location == null) {
            location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        }
        try {
            // Asks the geocoder for at most one address; with no location the list is empty and
            // the flow falls through to the failure toast.
            List<Address> addresses = location == null ? new ArrayList<>()
                    : new Geocoder(this, Locale.CHINA).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            String locality = addresses.isEmpty() ? null : addresses.get(0).getLocality();
            // The first city whose Chinese name is a prefix of the locality wins; for example, a
            // locality "X市" matches a city named "X". If mCityList hasn't loaded yet, nothing can
            // match.
            for (SiteCity city : mCityList) {
                if (locality != null && locality.startsWith(city.getChineseName())) {
                    pickCity(city);
                    return;
                }
            }
        } catch (IOException e) {
            Logger.i("geocode failed: " + e.getMessage());
        }
        // Reached when there is no location, no address, no locality, no matching city, or a
        // geocoder IOException.
        Toast.makeText(this, R.string.locate_failed, Toast.LENGTH_SHORT).show();
    }

    /**
     * The denied and never-ask-again handlers show the same shared permission toast and differ
     * only in the neverAsk flag.
     */
    void showLocationDenied() {
        toastPermission(this, R.string.permission_location, false);
    }

    void showLocationNeverAskAgain() {
        toastPermission(this, R.string.permission_location, true);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the grant results to the dispatcher that the locate click went through, so that
        // it can act on them.
        CitySelectActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}
