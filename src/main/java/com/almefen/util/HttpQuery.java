/*
 * Blocking HTTP helpers built on one shared OkHttp client. url joins a host and a path; the GET
 * calls add the parameter map as query parameters, and the POST calls send it as a form or a
 * multipart body. execute turns each request into the body text, or into null for a non-2xx
 * status, a missing body or an I/O error. The class also records every ad view-count address it
 * requests. Because the calls block, they have to run off the Android main thread.
 */
package com.almefen.util;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The old code's HTTP calls: a host and folder ("bbs.forum.example/v730/"), a script name and the
 * query parameters. Calls are blocking and return the body text, or null on failure.
 */
public class HttpQuery {

	/**
	 * One client serves every call, so connections are pooled; it waits 15 s to connect and 30 s
	 * for each read.
	 */
	private static final OkHttpClient client = new OkHttpClient.Builder()
			.connectTimeout(15, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();

	/**
	 * Holds each address passed to toScanViews, in call order with duplicates kept; access is
	 * synchronized on the list itself.
	 */
	private static final List<String> scanUrls = new ArrayList<>();

	static String url(String domain, String path) {
		String base = domain == null ? "" : domain;
		if (!base.startsWith("http://") && !base.startsWith("https://")) {
			base = "http://" + base;
		}
		if (!TextUtils.isEmpty(path)) {
			if (!base.endsWith("/") && !path.startsWith("/")) {
				base += "/";
			}
			base += path;
		}
		return base;
	}

	private static String withQuery(String url, Map params) {
		HttpUrl parsed = HttpUrl.parse(url);
		if (parsed == null) {
			// An address that OkHttp cannot parse comes back unchanged, without the parameters.
			return url;
		}
		HttpUrl.Builder b = parsed.newBuilder();
		if (params != null) {
			for (Object k : params.keySet()) {
				Object v = params.get(k);
				// Keys and values go through String.valueOf, a null value becomes an empty
				// parameter, and the order follows the map's iteration order.
				b.addQueryParameter(String.valueOf(k), v == null ? "" : String.valueOf(v));
			}
		}
		return b.build().toString();
	}

	private static String execute(Request request) {
		try (Response response = client.newCall(request).execute()) {
			// A failing status and an I/O error both yield null, so callers cannot tell them
			// apart; try-with-resources closes the response either way.
			if (!response.isSuccessful() || response.body() == null) {
				return null;
			}
			return response.body().string();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	private static FormBody form(Map params) {
		FormBody.Builder fb = new FormBody.Builder();
		if (params != null) {
			for (Object k : params.keySet()) {
				Object v = params.get(k);
				fb.add(String.valueOf(k), v == null ? "" : String.valueOf(v));
			}
		}
		return fb.build();
	}

	public static String httpGetQuery(String domain, String path, Map params) {
		return execute(new Request.Builder().url(withQuery(url(domain, path), params)).get().build());
	}

	public static String httpGetQuery_main(String domain, String path, Map params) {
		return httpGetQuery(domain, path, params);
	}

	public static String httpNewGetQuery(String url, Map<String, String> params) {
		// url(url, null) only adds a missing scheme here.
		return execute(new Request.Builder().url(withQuery(url(url, null), params)).get().build());
	}

	public static String httpPostQuest(String domain, String path, Map params) {
		return execute(new Request.Builder().url(url(domain, path)).post(form(params)).build());
	}

	/** A POST that carries the browser headers the violation query service expects. */
	public static String httpPostQuestChaWeizhang(String domain, String path, Map<String, String> params,
			String referer, String accept, String agent, String host, String cookie) {
		Request.Builder b = new Request.Builder().url(url(domain, path)).post(form(params));
		if (!TextUtils.isEmpty(referer)) b.header("Referer", referer);
		if (!TextUtils.isEmpty(accept)) b.header("Accept", accept);
		if (!TextUtils.isEmpty(agent)) b.header("User-Agent", agent);
		if (!TextUtils.isEmpty(cookie)) b.header("Cookie", cookie);
		return execute(b.build());
	}

	/** Multipart POST: the parameters and the files under "file[]". */
	public static String post(String domainAndPath, Map params, List files) {
		return post1(domainAndPath, params, files, null);
	}

	/** Multipart POST with pictures under "file[]" and videos under "video[]". */
	public static String post1(String domainAndPath, Map params, List files, List videos) {
		MultipartBody.Builder mb = new MultipartBody.Builder().setType(MultipartBody.FORM);
		if (params != null) {
			for (Object k : params.keySet()) {
				Object v = params.get(k);
				mb.addFormDataPart(String.valueOf(k), v == null ? "" : String.valueOf(v));
			}
		}
		addFiles(mb, "file[]", files);
		addFiles(mb, "video[]", videos);
		// With no parameters and no files, one empty part is added, because OkHttp's
		// MultipartBody.Builder.build throws when it has no parts.
		if (params == null || params.isEmpty()) {
			if ((files == null || files.isEmpty()) && (videos == null || videos.isEmpty())) {
				mb.addFormDataPart("", "");
			}
		}
		return execute(new Request.Builder().url(url(domainAndPath, null)).post(mb.build()).build());
	}

	private static void addFiles(MultipartBody.Builder mb, String name, List files) {
		if (files == null) {
			return;
		}
		for (Object o : files) {
			if (o == null) continue;
			// Each entry is read as a path string. Paths that do not exist are skipped without
			// notice, and the file's own name is sent as the part's filename.
			File f = new File(String.valueOf(o));
			if (f.exists()) {
				mb.addFormDataPart(name, f.getName(),
						RequestBody.create(f, MediaType.parse("application/octet-stream")));
			}
		}
	}

	/** The address of a user's avatar picture. */
	public static String getUserHead(String uid) {
		// The uid is placed in the query exactly as given, with the size always set to middle.
		return "http://bbs.forum.example/uc_server/avatar.php?uid=" + uid + "&size=middle";
	}

	/** Calls an ad's view-count address once and remembers it. */
	public static void toScanViews(String url) {
		// The address is recorded before the request is made, so failed requests are listed too;
		// the response body is discarded.
		synchronized (scanUrls) {
			scanUrls.add(url);
		}
		execute(new Request.Builder().url(url).get().build());
	}

	public static List<String> getScanUrls() {
		synchronized (scanUrls) {
			// Returns a copy, so callers can iterate over it while other threads keep adding.
			return new ArrayList<>(scanUrls);
		}
	}
}
