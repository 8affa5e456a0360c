package com.game.Util;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;
import org.apache.http.message.BasicNameValuePair;

/** The HTTP client behind SdkHttpTask: one client per request, on the request's thread. */
public class SdkHttpClient {
	private static final ThreadLocal<CloseableHttpClient> sClient = new ThreadLocal<CloseableHttpClient>();

	/** A form POST of params. */
	static HttpResponse post(Context context, String url, Map<String, String> params, int timeout) throws IOException {
		List<NameValuePair> form = new ArrayList<NameValuePair>();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			form.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
		}
		HttpPost post = new HttpPost(url);
		post.setEntity(new UrlEncodedFormEntity(form, "UTF-8"));
		return execute(post, timeout);
	}

	static HttpResponse get(Context context, String url, int timeout) throws IOException {
		return execute(new HttpGet(url), timeout);
	}

	private static HttpResponse execute(HttpUriRequest request, int timeout) throws IOException {
		RequestConfig config = RequestConfig.custom().setConnectTimeout(timeout).setSocketTimeout(timeout).build();
		// Android's own legacy org.apache.http.conn.ssl classes shadow HttpClient's SSL socket factory,
		// so the client is given a plain http connection manager.
		BasicHttpClientConnectionManager connections = new BasicHttpClientConnectionManager(
				RegistryBuilder.<ConnectionSocketFactory>create().register("http", PlainConnectionSocketFactory.getSocketFactory()).build());
		CloseableHttpClient client = HttpClients.custom().setConnectionManager(connections).setDefaultRequestConfig(config).build();
		sClient.set(client);
		return client.execute(request);
	}

	/** Releases the client of this thread's request. */
	static void release() {
		CloseableHttpClient client = sClient.get();
		sClient.remove();
		if (client != null) {
			try {
				client.close();
			} catch (IOException e) {
				// the request has ended; nothing is left to release
			}
		}
	}
}
