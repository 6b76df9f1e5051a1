/*
 * Unit test of LifeNews: the news type follows whether group images are present, and a null type
 * reads as an empty string.
 */
package cn.calsaza.uikit;

import static org.junit.Assert.assertEquals;

import cn.calsaza.nativeui.server.resp.LifeNewsGroupImgResp;
import cn.calsaza.uikit.model.LifeNews;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class ModelTest {

    @Test
    public void lifeNewsTypeCategoryDateAndImages() {
        // 129600 seconds is 36 hours after the epoch, which the test expects as 1970-01-02.
        LifeNews news = new LifeNews("t", new String[]{"a", "b"}, 3, 129600, "s", null, "u");
        assertEquals(LifeNews.INFO_TEXT, news.getNewsType());
        assertEquals("b", news.getType());
        assertEquals("1970-01-02", news.getPublishDate());
        assertEquals(Collections.emptyList(), news.getGroupImgShowUrlList());

        // An empty image array still counts as text; two images switch the type to pictures.
        news.setGroupImgInfoResps(new LifeNewsGroupImgResp[0]);
        assertEquals(LifeNews.INFO_TEXT, news.getNewsType());
        news.setGroupImgInfoResps(new LifeNewsGroupImgResp[]{new LifeNewsGroupImgResp("p1"), new LifeNewsGroupImgResp("p2")});
        assertEquals(LifeNews.INFO_PICS, news.getNewsType());
        assertEquals(Arrays.asList("p1", "p2"), news.getGroupImgShowUrlList());

        news.setType(null);
        assertEquals("", news.getType());
    }
}
