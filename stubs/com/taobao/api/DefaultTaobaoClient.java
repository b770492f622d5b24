/*
 * Stand-in for the taobao SMS SDK's client and its gateway, which no package registry serves and
 * which cannot be reached from here. Sending a message appends a line "number<TAB>text" to the
 * outbox file that the server URL names, in place of the gateway.
 */
package com.taobao.api;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;

public class DefaultTaobaoClient {

	private final Path outbox;

	public DefaultTaobaoClient(String serverUrl, String appKey, String appSecret) {
		this.outbox = Paths.get(serverUrl);
	}

	/** Sends text to the telephone number; true once the gateway has taken it. */
	public synchronized boolean sendSms(String recNum, String text) throws ApiException {
		try {
			Path parent = outbox.toAbsolutePath().getParent();
			if (parent != null) {
				Files.createDirectories(parent);
			}
			Files.write(outbox, (recNum + "\t" + text.replace('\n', ' ') + "\n").getBytes(StandardCharsets.UTF_8),
					StandardOpenOption.CREATE, StandardOpenOption.APPEND);
			return true;
		} catch (IOException e) {
			throw new ApiException("SMS gateway unreachable: " + outbox, e);
		}
	}
}
