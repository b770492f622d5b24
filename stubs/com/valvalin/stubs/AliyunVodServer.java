/*
 * Stand-in for the Aliyun VOD server, which cannot be had from here: a small HTTP server, started
 * with the application on the port of the setting ALIYUN_VOD_ENDPOINT (host:port), that answers the
 * one call the program makes, CreateUploadVideo. It makes a new video id and, from the request's
 * title, file name and access key id, the upload address and the upload credentials, Base64-encoded
 * JSON as VOD gives them.
 */
package com.valvalin.stubs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.valvalin.common.util.PropertiesUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;

import org.springframework.stereotype.Component;

@Component
public class AliyunVodServer {

	private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

	private HttpServer server;

	@PostConstruct
	public void start() throws IOException {
		String endpoint = PropertiesUtil.getStringByKey("ALIYUN_VOD_ENDPOINT");
		int port = Integer.parseInt(endpoint.substring(endpoint.lastIndexOf(':') + 1));
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	@PreDestroy
	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
		params.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
		String requestId = UUID.randomUUID().toString().toUpperCase();
		Map<String, Object> answer = new LinkedHashMap<String, Object>();
		answer.put("RequestId", requestId);
		int status = 200;
		// Any non-empty AccessKeyId is accepted and no request signature is checked, unlike Aliyun
		// VOD, which rejects unknown keys and bad signatures.
		String keyId = params.get("AccessKeyId");
		// Only CreateUploadVideo is answered here; any other action, which Aliyun VOD itself would
		// serve, gets InvalidAction.NotFound.
		if (!"CreateUploadVideo".equals(params.get("Action"))) {
			status = 400;
			answer.put("Code", "InvalidAction.NotFound");
			answer.put("Message", "Specified api is not found, please check your url and method.");
		} else if (keyId == null || keyId.isEmpty()) {
			status = 404;
			answer.put("Code", "InvalidAccessKeyId.NotFound");
			answer.put("Message", "Specified access key is not found.");
		} else if (params.get("Title") == null || params.get("FileName") == null) {
			status = 400;
			answer.put("Code", "MissingParameter");
			answer.put("Message", "The input parameter Title or FileName is not supplied.");
		} else {
			String videoId = UUID.randomUUID().toString().replace("-", "");
			Map<String, Object> address = new LinkedHashMap<String, Object>();
			address.put("Endpoint", "http://" + exchange.getLocalAddress().getHostString() + ":"
					+ exchange.getLocalAddress().getPort());
			address.put("Bucket", "vod-stand-in");
			address.put("FileName", "sv/" + videoId + "/" + params.get("FileName"));
			Map<String, Object> auth = new LinkedHashMap<String, Object>();
			auth.put("AccessKeyId", keyId);
			// Unlike VOD's, this address and these credentials point at no real storage bucket:
			// the secret is random and the token only encodes the key id and request id.
			auth.put("AccessKeySecret", UUID.randomUUID().toString().replace("-", ""));
			auth.put("SecurityToken", Base64.getEncoder().encodeToString((keyId + ":" + requestId)
					.getBytes(StandardCharsets.UTF_8)));
			auth.put("Title", params.get("Title"));
			auth.put("Expiration", "3600");
			answer.put("VideoId", videoId);
			answer.put("UploadAddress", base64Json(address));
			answer.put("UploadAuth", base64Json(auth));
		}
		byte[] body = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private String base64Json(Map<String, Object> map) {
		return Base64.getEncoder().encodeToString(gson.toJson(map).getBytes(StandardCharsets.UTF_8));
	}

	private static Map<String, String> parse(String query) {
		Map<String, String> params = new HashMap<String, String>();
		if (query == null || query.isEmpty()) {
			return params;
		}
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return params;
	}
}
