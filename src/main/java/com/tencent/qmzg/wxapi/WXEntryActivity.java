/*
 * Declares an empty class with no members in the wxapi package.
 */
package com.tencent.qmzg.wxapi;

public class WXEntryActivity {
}
