/*
 * Holds one news item for display: title, category path, comment count, publish time in seconds,
 * show and link URLs, and an array of image responses. getNewsType picks the text or picture
 * layout from the image array. getGroupImgShowUrlList turns that array into a fresh list of paths
 * on each call. getType and getPublishDate derive display strings from the raw fields.
 */
package cn.calsaza.uikit.model;

import cn.calsaza.nativeui.server.resp.LifeNewsGroupImgResp;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LifeNews {

    private final String TAG = LifeNews.class.getSimpleName();

    /**
     * Layout codes returned by getNewsType; any item with at least one image entry gets INFO_PICS.
     */
    public static final int INFO_TEXT = 22;
    public static final int INFO_PICS = 23;
    private String title, type[], lifeNewsShowUrl, url;
    private int commentNum;
    private long publishDate;
    private LifeNewsGroupImgResp[] groupImgInfoResps;

    private int newsType;

    public LifeNews() {
    }

    /**
     * The arrays are stored by reference, so later changes to the caller's arrays show through the
     * getters.
     */
    public LifeNews(String title, String[] type, int commentNum, long publishDate, String lifeNewsShowUrl, LifeNewsGroupImgResp[] groupImgInfoResps, String url) {
        this.title = title;
        this.type = type;
        this.commentNum = commentNum;
        this.publishDate = publishDate;
        this.lifeNewsShowUrl = lifeNewsShowUrl;
        this.groupImgInfoResps = groupImgInfoResps;
        this.url = url;
    }

    public int getNewsType(){
        // The array checks run first, so the URL list is built only when there are entries; a null
        // or zero-length array yields INFO_TEXT.
        boolean isText = groupImgInfoResps == null || groupImgInfoResps.length == 0 || getGroupImgShowUrlList().isEmpty();
        return isText ? INFO_TEXT : INFO_PICS;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        // Returns the last entry of the type array, e.g. {"life","food"} gives "food"; a null or
        // empty array gives an empty string rather than null.
        return type != null && type.length != 0 ? type[type.length - 1] : "";
    }

    public void setType(String[] type) {
        this.type = type;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public String getPublishDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        // publishDate is in seconds and is scaled to milliseconds here; the 1000L keeps the
        // multiply in long. The day follows the default time zone, so 0 prints 1970-01-01 only
        // where the offset is zero or positive. A new formatter is made on each call.
        return sdf.format(new Date(publishDate * 1000L));
    }

    public void setPublishDate(long publishDate) {
        this.publishDate = publishDate;
    }

    public String getLifeNewsShowUrl() {
        return lifeNewsShowUrl;
    }

    public void setLifeNewsShowUrl(String lifeNewsShowUrl) {
        this.lifeNewsShowUrl = lifeNewsShowUrl;
    }

    public List<String> getGroupImgShowUrlList() {
        List<String> urls = new ArrayList<>();
        if (groupImgInfoResps == null) {
            return urls;
        }
        // Adds one path per element in array order; a null path is added as is.
        for (LifeNewsGroupImgResp lifeNewsGroupImgResp : groupImgInfoResps) {
            urls.add(lifeNewsGroupImgResp.getPath());
        }
        return urls;
    }

    public void setGroupImgInfoResps(LifeNewsGroupImgResp[] groupImgInfoResps) {
        this.groupImgInfoResps = groupImgInfoResps;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
