/*
 * Checks the console server's port option. A non-numeric value is expected to make run return
 * nonzero before any server is built. A numeric value starts a reversing server on that port,
 * which answers a sent string with its reversal.
 */
package client_server.net;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import org.junit.jupiter.api.Test;

import client_server.demo.StringReversionServer;

public class AbstractConsoleServerTest
{
	static class ReversionConsoleServer extends AbstractConsoleServer
	{
		/**
		 * Set only by createServer, so it shows whether option handling got far enough to build a
		 * server.
		 */
		boolean serverCreated;

		@Override
		protected Server createServer(int port)
		{
			serverCreated = true;
			Server server = new StringReversionServer();
			server.setPort(port);
			return server;
		}

		@Override
		public int getDefaultPort()
		{
			return StringReversionServer.PORT;
		}
	}

	@Test
	public void servesOnTheGivenPortAndRefusesOneThatIsNotANumber() throws Exception
	{
		ReversionConsoleServer refused = new ReversionConsoleServer();
		assertNotEquals(0, refused.run("-p", "abc"));
		assertFalse(refused.serverCreated);

		final int port = ServerTest.freePort();
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				new ReversionConsoleServer().run("-p", String.valueOf(port));
			}
		}).start();

		Connection c = ServerTest.connect(port);
		c.sendObject("stressed");
		assertEquals("desserts", c.receiveObject());
	}
}
