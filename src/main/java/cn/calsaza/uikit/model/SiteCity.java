/*
 * Plain holder for a city's id, domain and name strings, with no validation, so any field may be
 * null.
 */
package cn.calsaza.uikit.model;

public class SiteCity {

    private String cityId, domain, chineseName;

    public SiteCity() {
    }

    /**
     * Arguments map in order to cityId, domain and chineseName, and all three are stored
     * unchanged.
     */
    public SiteCity(String cityId, String domain, String chineseName) {
        this.cityId = cityId;
        this.domain = domain;
        this.chineseName = chineseName;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getChineseName() {
        return chineseName;
    }

    public void setChineseName(String chineseName) {
        this.chineseName = chineseName;
    }
}
