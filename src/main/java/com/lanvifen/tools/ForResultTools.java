/*
 * Holds four static int codes in two pairs, each numbered 1 and 2.
 */
package com.lanvifen.tools;

public class ForResultTools {
	public static final int SET_ResultEDITTRACK = 1;
    public static final int SET_ResultProjectDetail = 2;

    public static final int EDITTRACK = 1;
    public static final int SELLTRACKCHOOSE = 2;

}
