/*
 * Checks that CommonBean.toBundle and getBeanFmBundle carry the ids, name, source path, type,
 * source and the Youku fields through a Bundle. It also checks that getFormat returns an empty
 * string for a bean built with only an id and a name.
 */
package com.melnodex.oldboy.data;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import com.melnodex.oldboy.data.type.ResType;
import com.melnodex.oldboy.data.type.SourceType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommonBeanTest {

    @Test
    public void beanSurvivesTheArgumentsBundle() {
        CommonBean bean = new CommonBean(1234, "广场舞");
        bean.mPid = 56;
        bean.mResType = ResType.Col;
        bean.mResSrc = SourceType.Youku;
        bean.mYkTUrl = "http://t";
        bean.mYkAdType = 3;

        // The path passed to toBundle comes back as mFrPath on the rebuilt bean.
        Bundle args = bean.toBundle("首页/广场舞");
        CommonBean back = CommonBean.getBeanFmBundle(args);

        assertEquals(1234, back.mRid);
        assertEquals(56, back.mPid);
        assertEquals("广场舞", back.mName);
        assertEquals("首页/广场舞", back.mFrPath);
        assertEquals(ResType.Col, back.mResType);
        assertEquals(SourceType.Youku, back.mResSrc);
        assertEquals("http://t", back.mYkTUrl);
        assertEquals(3, back.mYkAdType);
    }

    @Test
    public void aBeanWithNoTypeAndNoFormatHasAnEmptyFormat() {
        assertEquals("", new CommonBean(1234, "广场舞").getFormat());
    }
}
