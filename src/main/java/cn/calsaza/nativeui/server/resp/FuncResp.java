/*
 * Bean for one entry of func/list: name, module code, icon URL and target URL. BaseHomeFragment
 * uses the code to pick a native module screen and otherwise opens the URL as a web page.
 */
package cn.calsaza.nativeui.server.resp;

/**
 * 功能入口
 */
public class FuncResp {

    private String name, code, iconUrl, url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
