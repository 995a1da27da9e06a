package com.galvito.mf.android_public_kernel_interface.serialization_and_deserialization;

/**
 * json序列化对象和反序列化
 */
public interface I_Json {


    /**
     * 对象反序列化
     * 将Json数据进行反序列化，从json字符串中生成一个对象
     *
     * @param json     json数据
     * @param classOfT 转换类型
     * @return 生成的对象
     */
    public <T> T parseObject(final String json, Class<T> classOfT) throws Exception;

    /**
     * 对象序列化
     * 将一个对象序列化成Json字符串
     *
     * @param object 传入一个对象
     * @return Json数据
     */
    public String packToJsonString(final Object object) throws Exception;

}
