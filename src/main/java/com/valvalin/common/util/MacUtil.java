package com.valvalin.common.util;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Collections;

/**
 * The machine's identity that the licence is bound to.
 */
public class MacUtil {

	/**
	 * Licence stand-in: the serial number of the disk the licence is bound to cannot be read, so
	 * this always answers an empty text, which matches no licence.
	 */
	public static String getHardDiskSN(String drive) {
		return "";
	}

	/** The first hardware address of this machine's network interfaces, as "B8-97-5A-86-60-FF". */
	public static String getMACAddress() throws UnknownHostException, SocketException {
		for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
			byte[] mac = ni.getHardwareAddress();
			if (mac != null && mac.length > 0) {
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < mac.length; i++) {
					sb.append(i == 0 ? "" : "-").append(String.format("%02X", mac[i]));
				}
				return sb.toString();
			}
		}
		return "";
	}
}
