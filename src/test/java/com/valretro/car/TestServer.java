package com.valretro.car;

import localserver.LocalServer;

/** Starts the local server once per test JVM and points the app's one server setting at it. */
public final class TestServer {

	private static LocalServer server;

	public static synchronized LocalServer start() throws java.io.IOException {
		if (server == null) {
			server = LocalServer.start(0);
			System.setProperty("car.server", server.baseUrl());
		}
		return server;
	}
}
