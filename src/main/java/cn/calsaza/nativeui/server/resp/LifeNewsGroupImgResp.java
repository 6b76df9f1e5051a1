/*
 * Bean holding one image path, with an empty constructor for JSON parsing and a one-argument
 * constructor for direct creation.
 */
package cn.calsaza.nativeui.server.resp;

/**
 * 资讯组图中的一张图片
 */
public class LifeNewsGroupImgResp {

    private String path;

    public LifeNewsGroupImgResp() {
    }

    public LifeNewsGroupImgResp(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
