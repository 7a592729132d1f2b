/*
 * Stand-in for the bShare social share SDK (com.bshare), which is not served by any registry:
 * the share platforms the app names.
 */
package com.bshare.core;

public enum PlatformType {
	SOHUMINIBLOG, SINAMINIBLOG, QQMB, RENREN, KAIXIN
}
