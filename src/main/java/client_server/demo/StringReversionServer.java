/*
 * Runs a server on a fixed port that accepts every client and handles it once. For each client it
 * reads one string and sends back the reversed string. The base server then ends that client's
 * thread and closes the connection.
 */
package client_server.demo;

import client_server.net.Connection;
import client_server.net.Server;

import java.io.IOException;

public class StringReversionServer extends Server
{
	public static final int PORT = 62592;

	@Override
	public int getDefaultPort()
	{
		return PORT;
	}

	@Override
	protected void clientLeft(Connection remoteClient)
	{
	}

	@Override
	protected void clientArrived(Connection c) throws IOException, ClassNotFoundException
	{
		// A non-String object makes this cast throw; the exception is caught and printed by the
		// client thread the base server runs.
		String s = (String) c.receiveObject();
		// Example: "abc" is sent back as "cba".
		String reverse = new StringBuilder(s).reverse().toString();
		c.sendObject(reverse);
	}

	@Override
	protected String reasonForRejection(Connection remoteClient)
	{
		// Returning null means no client is ever rejected.
		return null;
	}

	public static void main(String[] args)
	{
		new StringReversionServer().start();
	}
}
