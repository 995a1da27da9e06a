/*
 * Integer codes for lease kinds: whole, shared, single room and long-term rent, numbered 1 to 4.
 */
package com.galvito.mf.config;

public interface LeaseType {
	//1:整租；2：合租；3：单间；4：长租
	/**整租*/
	public static final int WHOLE_RENT = 1;
	/**合租*/
	public static final int CONTENANT = 2;
	/**单间*/
	public static final int SINGLE_ROOM = 3;
	/**长租*/
	public static final int FEATURES = 4;

}
