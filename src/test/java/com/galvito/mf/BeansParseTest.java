/*
 * Plain JUnit checks of BeansParse.parse. Each reply shape fills its DAO type, including a numeric
 * status and both object and scalar results. A reply that is missing or unparseable returns a DAO
 * marked as failed rather than null.
 */
package com.galvito.mf;

import com.galvito.mf.activity.personal.dao.IntegerDao;
import com.galvito.mf.activity.personal.dao.StringDao;
import com.galvito.mf.activity.personal.dao.UpdateVersionDao;
import com.galvito.mf.base.dao.BaseNetRequestDao;
import com.galvito.mf.base.dao.BeansParse;
import com.galvito.mf.home.dao.HomeActiveADDao;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class BeansParseTest {

    @Test
    public void eachReplyShapeFillsItsDao() {
        // Here the status arrives as the number 200, yet getStatus returns the string "200", so
        // parse converts it.
        UpdateVersionDao version = BeansParse.parse(UpdateVersionDao.class,
                "{\"status\":200,\"msg\":\"\",\"result\":{\"vs_number\":\"3.4.0\",\"download_path\":\"http://h/a.apk\"}}");
        assertEquals("200", version.getStatus());
        assertEquals("3.4.0", version.getResult().getVs_number());

        // The result is an array of objects, and each object's numeric id and url fill one list
        // entry.
        HomeActiveADDao ads = BeansParse.parse(HomeActiveADDao.class,
                "{\"status\":\"200\",\"msg\":\"\",\"result\":[{\"id\":7,\"url\":\"http://h/p\"}]}");
        assertEquals(7, ads.getResult().get(0).getId());
        assertEquals("http://h/p", ads.getResult().get(0).getUrl());

        // The result is a bare string here, and a bare integer in the next check.
        assertEquals("350.00", BeansParse.parse(StringDao.class,
                "{\"status\":\"200\",\"msg\":\"\",\"result\":\"350.00\"}").getResult());
        assertEquals(Integer.valueOf(80), BeansParse.parse(IntegerDao.class,
                "{\"status\":\"200\",\"msg\":\"\",\"result\":80}").getResult());
    }

    @Test
    public void aMissingOrBrokenReplyIsAFailureNotNull() {
        // Three failure cases: no reply at all, a body that is not JSON, and JSON cut off partway
        // through.
        for (String reply : new String[]{null, "<html>502</html>", "{\"status\":\"200\",\"result\":[1,"}) {
            // Parsing into the base DAO type shows that failure is reported through the shared
            // status and msg fields.
            BaseNetRequestDao dao = BeansParse.parse(BaseNetRequestDao.class, reply);
            assertEquals("-1", dao.getStatus());
            assertEquals("数据解析失败", dao.getMsg());
        }
    }
}
