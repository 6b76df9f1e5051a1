package cn.calsaza.business.model;

/**
 * 应用配置, homeSkin 为首页皮肤 (A 或 B)
 */
public class AppConfigModel {

    private String homeSkin;

    public String getHomeSkin() {
        return homeSkin;
    }

    public void setHomeSkin(String homeSkin) {
        this.homeSkin = homeSkin;
    }
}
