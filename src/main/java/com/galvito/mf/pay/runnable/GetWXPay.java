/*
 * Fetches payment parameters for an order from the app server, sends them as XML to the WeChat Pay
 * unified-order endpoint, and reports the outcome through EventBus. run posts the order form to
 * the server and parses the JSON reply with WXPayProtocol. If an exception or a non-OK status
 * occurs, it posts a failure GetWXPayEvent and stops. Otherwise getWXPayOrderFromWX builds the
 * request with getXMLString and reads the XML reply into a WXPayOrder, and run posts a success
 * event carrying both objects. Errors inside getWXPayOrderFromWX are only logged, so the success
 * event may carry a WXPayOrder with some or all fields unset.
 */
package com.galvito.mf.pay.runnable;

import android.content.Context;
import android.util.Xml;

import com.welvolor.config.ServerAddress;
import com.galvito.mf.activity.personal.dao.OrderDetailDao;
import com.galvito.mf.android_public_kernel_interface.net_work.I_Http;
import com.galvito.mf.android_public_kernel_realize.UtilsIndex;
import com.galvito.mf.config.NetConfig;
import com.galvito.mf.pay.entity.WXPay;
import com.galvito.mf.pay.entity.WXPayOrder;
import com.galvito.mf.pay.event.GetWXPayEvent;
import com.galvito.mf.pay.protocol.WXPayProtocol;
import com.galvito.mf.vouchers.entity.Voucher;

import de.greenrobot.event.EventBus;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.util.Enumeration;

import okhttp3.FormBody;
import okhttp3.RequestBody;

import org.xmlpull.v1.XmlPullParser;

/**
 * * 根据订单信息获取微信支付参数以及微信订单的线程类
 * 
 */
public class GetWXPay implements Runnable {

    private Context context;

    /**
     * POST请求地址
     */
    private static final String WX_URL = "https://api.mch.weixin.qq.com/pay/unifiedorder";

    private OrderDetailDao.OrderDetail orderDetail;

    // 该订单使用的代金券
    private Voucher voucher;

    /**
     * 构造方法
     * @param context 上下文对象
     * @param orderDetail 该订单的详细信息
     * @param voucher 该订单选择使用的代金券
     * @param realPrice 该订单的真实支付金额，真实支付金额=订单金额-使用代金券的部分
     */
    public GetWXPay(Context context, OrderDetailDao.OrderDetail orderDetail, Voucher voucher, String realPrice) {
        super();
        this.context = context;
        this.orderDetail = orderDetail;
        this.voucher = voucher;
        this.realPrice = realPrice;
    }

    // 该订单的真实支付金额
    private String realPrice;

    /**
     * 获取本地IP
     * @return
     */
    private static String getLocalIpAddress() throws Exception {
        // Scans every interface and each of its addresses in enumeration order, skipping loopback
        // and IPv6 addresses, and returns the first IPv4 address it finds; an empty string comes
        // back when there is none.
        for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
            NetworkInterface intf = en.nextElement();
            for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
                InetAddress inetAddress = enumIpAddr.nextElement();
                if (!inetAddress.isLoopbackAddress() && inetAddress instanceof java.net.Inet4Address) {
                    return inetAddress.getHostAddress().toString();
                }
            }
        }
        return "";
    }

    public void run() {

        I_Http httpClient = UtilsIndex.getUtilsIndexExample().getI_HttpExample();

        String result = null;
        try {

            String ip = getLocalIpAddress();

            RequestBody body;
            // The coupon id stays "0" unless a voucher with a non-empty id was chosen.
            String conpon_id = "0";
            if (null != voucher && !"".equals(voucher.getCrCpId())) {
                // 传此值，则此订单是使用的代金券付款
                conpon_id = voucher.getCrCpId();
            }

            // The form sends realPrice as total_price, a fixed paymode of "2", the server token,
            // and the local IPv4 address found above, which may be empty.
            body = new FormBody.Builder().add("order_id", orderDetail.getRv_id()).add("pr_title", orderDetail.getDtl_pr_title())
                    .add("total_price", realPrice).add("paymode", "2").add("spbill_create_ip", ip).add("token", NetConfig.TOKEN)
                    .add("conpon_id", conpon_id).build();

            result = httpClient.postRequestByRequestBody(ServerAddress.getGetOrderPayWeiXin(), body);

        } catch (Exception e) {
            // A failure in the IP lookup or the HTTP post is logged and becomes a single failure
            // event; result is never parsed in that case.
            UtilsIndex.getUtilsIndexExample().getI_LogExample(context).report(e);
            EventBus.getDefault().post(new GetWXPayEvent(GetWXPayEvent.WXPAY_MESS_FAIL));
            return;
        }

        // 解析返回的微信订单信息
        WXPayProtocol wxPayProtocol = WXPayProtocol.parse(context, result);

        // A reply whose status is not STATUS_OK also ends in a failure event after the server's
        // message is logged, so the WeChat request is only attempted after the server reports
        // success.
        if (WXPayProtocol.STATUS_OK != wxPayProtocol.getStatus()) {
            UtilsIndex.getUtilsIndexExample().getI_LogExample(context).report(wxPayProtocol.getMsg());
            EventBus.getDefault().post(new GetWXPayEvent(GetWXPayEvent.WXPAY_MESS_FAIL));
            return;
        }

        // 从微信获取订单编号
        WXPayOrder wxPayOrder = getWXPayOrderFromWX(wxPayProtocol.getWxPay());

        // 发送成功的事件
        EventBus.getDefault().post(new GetWXPayEvent(wxPayProtocol.getWxPay(), wxPayOrder));

    }

    // 利用WX的订单生成订单号
    private WXPayOrder getWXPayOrderFromWX(WXPay wxPay) {

        // Created up front so that a failure at any step still returns an object, holding whatever
        // fields were read before the exception.
        WXPayOrder wxPayOrder = new WXPayOrder();

        HttpURLConnection conn = null;
        InputStream is = null;
        try {
            // The body is measured in UTF-8 bytes rather than characters because Content-Length
            // below must match the bytes written; a Chinese character in the body text takes three
            // bytes.
            byte[] xmlByte = getXMLString(wxPay).getBytes("UTF-8");
            URL url = new URL(WX_URL);
            conn = (HttpURLConnection) url.openConnection();
            // Connect attempts give up after 5 * 1000 = 5000 ms.
            conn.setConnectTimeout(5 * 1000);
            conn.setDoOutput(true);// 允许输出
            conn.setDoInput(true);
            conn.setUseCaches(false); // 不使用Cache
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("Content-Length", String.valueOf(xmlByte.length));
            conn.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
            conn.setRequestProperty("X-ClientType", "2");
            // The request body is fully written and its stream closed before the response code and
            // input stream are read below.
            conn.getOutputStream().write(xmlByte);
            conn.getOutputStream().flush();
            conn.getOutputStream().close();
            // 判断是否返回成功
            if (conn.getResponseCode() != 200) {
                // A non-200 status is only logged here; the code still goes on to read the
                // response stream.
                UtilsIndex.getUtilsIndexExample().getI_LogExample(context).report("微信返回码错误");
            }
            // 取出 http 的返回值
            is = conn.getInputStream();
            // 解析返回的XML，得到微信订单信息
            XmlPullParser pullParser = Xml.newPullParser();
            pullParser.setInput(is, "UTF-8"); // 为Pull解释器设置要解析的XML数据
            int eventType = pullParser.getEventType();

            // Walks the reply one event at a time until END_DOCUMENT. Only start tags are acted
            // on: each of the nine recognised element names copies its text into the matching
            // WXPayOrder field, and other elements are ignored.
            while (XmlPullParser.END_DOCUMENT != eventType) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:

                        break;
                    case XmlPullParser.START_TAG:
                        if (pullParser.getName().equals("return_code")) {
                            // nextText consumes the element's text and leaves the parser on its
                            // end tag, so the next() call at the bottom of the loop moves past
                            // that element.
                            wxPayOrder.setReturn_code(pullParser.nextText());
                        } else if (pullParser.getName().equals("return_msg")) {
                            wxPayOrder.setReturn_msg(pullParser.nextText());
                        } else if (pullParser.getName().equals("appid")) {
                            wxPayOrder.setAppid(pullParser.nextText());
                        } else if (pullParser.getName().equals("mch_id")) {
                            wxPayOrder.setMch_id(pullParser.nextText());
                        } else if (pullParser.getName().equals("nonce_str")) {
                            wxPayOrder.setNonce_str(pullParser.nextText());
                        } else if (pullParser.getName().equals("sign")) {
                            wxPayOrder.setSign(pullParser.nextText());
                        } else if (pullParser.getName().equals("result_code")) {
                            wxPayOrder.setResult_code(pullParser.nextText());
                        } else if (pullParser.getName().equals("prepay_id")) {
                            wxPayOrder.setPrepay_id(pullParser.nextText());
                        } else if (pullParser.getName().equals("trade_type")) {
                            wxPayOrder.setTrade_type(pullParser.nextText());
                        }
                        break;
                    case XmlPullParser.END_TAG:

                        break;
                }
                eventType = pullParser.next();
            }

        } catch (Exception e) {
            // Any exception, including one from a malformed reply, is logged and swallowed, so the
            // caller gets the partly filled order and no error.
            UtilsIndex.getUtilsIndexExample().getI_LogExample(context).report(e);
        } finally {
            // Runs on both paths: the response stream is closed first, with any close failure
            // logged, and then the connection is released.
            if (null != is) {
                try {
                    is.close();
                } catch (Exception e) {
                    UtilsIndex.getUtilsIndexExample().getI_LogExample(context).report(e);
                }
            }
            if (null != conn) {
                conn.disconnect();
            }
        }

        return wxPayOrder;
    }

    // 根据wXPay订单信息生成XML订单字符串
    private String getXMLString(WXPay wXPay) throws Exception {

        // Elements are written in a fixed order, and every value comes from the server-supplied
        // WXPay, including its sign. Only body passes through escapeXml; the other values are
        // inserted as they are.
        StringBuffer sb = new StringBuffer();
        sb.append("<xml>");
        sb.append("<appid>").append(wXPay.getAppId()).append("</appid>");
        sb.append("<mch_id>").append(wXPay.getMchId()).append("</mch_id>");
        sb.append("<nonce_str>").append(wXPay.getNonceStr()).append("</nonce_str>");
        sb.append("<sign>").append(wXPay.getSign()).append("</sign>");
        sb.append("<body>").append(escapeXml(wXPay.getBody())).append("</body>");
        sb.append("<out_trade_no>").append(wXPay.getOutTradeNo()).append("</out_trade_no>");
        sb.append("<total_fee>").append(wXPay.getTotalFee()).append("</total_fee>");
        sb.append("<spbill_create_ip>").append(wXPay.getSpbillCreateIp()).append("</spbill_create_ip>");
        sb.append("<notify_url>").append(wXPay.getNotifyUrl()).append("</notify_url>");
        sb.append("<trade_type>").append(wXPay.getTradeType()).append("</trade_type>");
        sb.append("</xml>");

        return sb.toString();
    }

    // 转义XML文本中的特殊字符
    private static String escapeXml(String text) {
        if (null == text) {
            return null;
        }
        // Replacing & first matters: if it ran last, the &lt; produced for < would become
        // &amp;lt;. For example, "a<b & c" becomes "a&lt;b &amp; c". Quotes are left alone, which
        // is enough for element text, and null input returns null.
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
