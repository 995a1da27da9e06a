/*
 * Formats an int to at least two digits with a leading zero, so 5 gives "05" and 123 stays "123".
 */
package com.galvito.mf.util;

import java.text.DecimalFormat;

//数字帮助类
public class NumberHelper {
    public static String LeftPad_Tow_Zero(int number) {
        DecimalFormat df = new DecimalFormat("00");
        return df.format(number);
    }
}
