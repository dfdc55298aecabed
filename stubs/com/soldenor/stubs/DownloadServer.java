package com.soldenor.stubs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

/**
 * Stand-in for the sticker pack's download server, an outside host that these machines cannot
 * reach. Installed in-process as a URL stream handler, it serves https links to that host from a
 * local folder: the file named by the link's id parameter, or FileNotFoundException when that
 * folder has no such file, as the real server answers a missing file.
 */
public class DownloadServer {
	private static final String HOST = "docs.google.com";
	private static File mFolder;
	private static boolean mInstalled;
	private static URL mJdkHttps;

	/** Points the server at a local folder; the first call installs it for this JVM. */
	public static synchronized void install(File folder) throws MalformedURLException {
		mFolder = folder;
		if (mInstalled) {
			return;
		}
		// Made before the factory is set, so it keeps the JDK's own https handler.
		mJdkHttps = new URL("https://localhost/");
		URL.setURLStreamHandlerFactory(protocol -> "https".equals(protocol) ? new Handler() : null);
		mInstalled = true;
	}

	private static class Handler extends URLStreamHandler {
		@Override
		protected URLConnection openConnection(URL url) throws IOException {
			if (!HOST.equals(url.getHost())) {
				return new URL(mJdkHttps, url.toExternalForm()).openConnection();
			}
			return new Connection(url);
		}
	}

	private static class Connection extends HttpURLConnection {
		Connection(URL url) {
			super(url);
		}

		@Override
		public InputStream getInputStream() throws IOException {
			connect();
			String id = "";
			for (String pair : url.getQuery().split("&")) {
				if (pair.startsWith("id=")) {
					id = pair.substring(3);
				}
			}
			File file = new File(mFolder, id);
			if (!file.isFile()) {
				throw new FileNotFoundException(url.toString());
			}
			responseCode = HTTP_OK;
			return new FileInputStream(file);
		}

		@Override
		public void connect() {
			connected = true;
		}

		@Override
		public void disconnect() {
			connected = false;
		}

		@Override
		public boolean usingProxy() {
			return false;
		}
	}
}
