package com.galvito.mf.activity.personal.dao;

import com.galvito.mf.base.dao.StringResultBaseNetRequestDao;

/**
 * Reply whose result is a string (a refundable amount, a new review id, a created time, or an
 * ignored value).
 */
public class StringDao extends StringResultBaseNetRequestDao {
}
