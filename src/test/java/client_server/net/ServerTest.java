package client_server.net;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.jupiter.api.Test;

public class ServerTest
{
	public static int freePort() throws IOException
	{
		try (ServerSocket s = new ServerSocket(0))
		{
			return s.getLocalPort();
		}
	}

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
		for (int attempt = 1;; ++attempt)
		{
			try
			{
				return new DataStreamConnection(InetAddress.getLoopbackAddress(), port, 1000);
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

		assertEquals("Connection refused by server: server full", connect(server.getPort()).receiveObject());
		assertFalse(arrived.get());

		List<InetAddress> hosts = List.of(InetAddress.getLoopbackAddress());
		assertEquals(1, Server.openConnections(hosts, server.getPort(), 1000).size());
		assertTrue(Server.openConnections(hosts, freePort(), 1000).isEmpty());
	}
}
