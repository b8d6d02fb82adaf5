/*
 * Declares an empty public class with no members.
 */
package com.lanvifen.apputility;

public class ZHttpUrl {
}
