/*
 * Provides helpers that other tests share: a free port, a server started on its own thread, and a
 * connection made with retries. It also tests Server's rejection path, its openConnections probe
 * and many clients arriving at once. Each server is an anonymous subclass whose hooks report
 * through a flag or latch what they saw.
 */
package client_server.net;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.jupiter.api.Test;

public class ServerTest
{
	/**
	 * Binds port 0 to learn a free port and releases it on return, so the caller binds that port
	 * afterwards.
	 */
	public static int freePort() throws IOException
	{
		try (ServerSocket s = new ServerSocket(0))
		{
			return s.getLocalPort();
		}
	}

	/**
	 * Runs start on its own thread so the test can go on, and connect's retries cover the time
	 * before the server listens.
	 */
	public static void start(final Server server)
	{
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				server.start();
			}
		}).start();
	}

	/** Connects to a server on this machine once it listens. */
	public static Connection connect(int port) throws Exception
	{
		// Up to 50 attempts 100 ms apart, about 5 s in all, and the last ConnectException is
		// rethrown.
		for (int attempt = 1;; ++attempt)
		{
			try
			{
				return new DataStreamConnection(InetAddress.getLoopbackAddress(), port, 5000);
			}
			catch (ConnectException e)
			{
				if (attempt == 50)
					throw e;

				Thread.sleep(100);
			}
		}
	}

	@Test
	public void rejectedClientIsToldWhyAndOpenConnectionsFindsListeningHosts() throws Exception
	{
		final AtomicBoolean arrived = new AtomicBoolean();
		Server server = new Server()
		{
			@Override
			public int getDefaultPort()
			{
				return 0;
			}

			@Override
			protected void clientLeft(Connection connection)
			{
			}

			@Override
			protected void clientArrived(Connection connection)
			{
				arrived.set(true);
			}

			@Override
			protected String reasonForRejection(Connection connection)
			{
				return "server full";
			}
		};
		server.setPort(freePort());
		start(server);

		// The rejected client receives the reason as a string prefixed by the server, and
		// clientArrived is not called for it.
		assertEquals("Connection refused by server: server full", connect(server.getPort()).receiveObject());
		assertFalse(arrived.get());

		List<InetAddress> hosts = List.of(InetAddress.getLoopbackAddress());
		// The listening server's port yields one connection, while a port nothing listens on
		// yields none.
		assertEquals(1, Server.openConnections(hosts, server.getPort(), 1000).size());
		assertTrue(Server.openConnections(hosts, freePort(), 1000).isEmpty());
	}

	@Test
	public void clientsArrivingTogetherCanEachGoThroughTheConnections() throws Exception
	{
		final CountDownLatch arrived = new CountDownLatch(200);
		Server server = new Server()
		{
			@Override
			public int getDefaultPort()
			{
				return 0;
			}

			@Override
			protected void clientLeft(Connection connection)
			{
			}

			@Override
			protected void clientArrived(Connection connection) throws IOException
			{
				// Each of the 200 handlers iterates getConnections while other clients are being
				// added. It then blocks until its own client sends a boolean, so all 200 are open
				// together when the latch reaches zero.
				for (Connection other : getConnections())
				{
					other.isConnected();
				}

				arrived.countDown();
				connection.receiveBoolean();
			}

			@Override
			protected String reasonForRejection(Connection connection)
			{
				return null;
			}
		};
		server.setPort(freePort());
		start(server);

		List<Connection> clients = new ArrayList<>();

		while (clients.size() < 200)
		{
			clients.add(connect(server.getPort()));
		}

		assertTrue(arrived.await(10, TimeUnit.SECONDS));

		for (Connection client : clients)
		{
			client.sendBoolean(true);
			client.close();
		}
	}
}
