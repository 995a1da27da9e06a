/*
 * Checked exception whose message is a fixed prefix, then the parameter name, then a fixed suffix;
 * the other constructor wraps a throwable as its cause.
 */
package com.galvito.mf.android_public_kernel_realize.exception;

public class ParameterIsNullOrEmpty extends Exception
{
	protected static final String PARAMETER = "参数";
	protected static final String IS_NULL_OR_EMPTY = "为Null或空字符串";
	
	public ParameterIsNullOrEmpty(String ParamName)
	{
		super(PARAMETER + ParamName + IS_NULL_OR_EMPTY);
	}
	
	public ParameterIsNullOrEmpty(Throwable throwable)
	{
		super(throwable);
	}
}
