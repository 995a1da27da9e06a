/*
 * Response wrapper holding one PayDao as its result, null until setResult is called.
 */
package com.galvito.mf.home.dao;

import com.galvito.mf.base.dao.BaseNetRequestDao;

public class PayDaoResult extends BaseNetRequestDao {
    /** 支付结果对象 */
    private PayDao result = null;

    public PayDao getResult() {
        return result;
    }

    public void setResult(PayDao result) {
        this.result = result;
    }

}
