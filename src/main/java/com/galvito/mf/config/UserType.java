/*
 * Integer codes for user roles: tenant is 1, landlord is 2.
 */
package com.galvito.mf.config;

public interface UserType {
	//1租客；2：房东
	/**租客*/
	public static final int TENANT = 1;
	/**房东*/
	public static final int LANDLORD = 2;
}
