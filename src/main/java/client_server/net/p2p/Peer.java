/*
 * Describes a remote node by address and listening port, and holds at most one outgoing connection
 * to it. connect opens that connection and starts a thread that applies every received Change to
 * this peer until a read fails.
 */
package client_server.net.p2p;

import client_server.net.Connection;
import client_server.net.DataStreamConnection;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;

import unnamed.User;

public class Peer
{
	private final InetAddress hostname;
	private final int port;
	private Connection connection;
	private User user;

	public Peer(InetAddress host, int port)
	{
		this.hostname = host;
		this.port = port;
	}
	
	private void listen()
	{
		// Copying the field into a local keeps this thread on the connection it was started for,
		// even after connect or disconnect reassign the field.
		final Connection connection = this.connection;
		Runnable r = new Runnable()
		{

			@Override
			public void run()
			{
				try
				{
					while (true)
					{
						((Change) connection.receiveObject()).apply(Peer.this);
					}
				}
				catch (IOException | ClassNotFoundException e)
				{
					// the other side closed: so does this one, and the node connects again
					connection.close();
				}
			}
		};

		new Thread(r).start();
	}
	
	public User getUser() {
		return user;
	}
	
	public void setUser(User user) {
		this.user = user;
	}

	public InetAddress getHostname()
	{
		return hostname;
	}

	public int getPort()
	{
		return port;
	}

	public Connection getSocket()
	{
		return connection;
	}

	@Override
	public boolean equals(Object obj)
	{
		// Two peers are equal when their host names and ports are.
		if (obj instanceof Peer && ((Peer) obj).hostname.getHostName().equals(hostname.getHostName()) && ((Peer) obj).port == port)
		{
			return true;
		}

		return false;
	}

	@Override
	public int hashCode()
	{
		// Built from the same host name and port that equals compares, so equal peers hash alike;
		// host "localhost" with port 8080 hashes the string "localhost:8080".
		return (hostname.getHostName() + ':' + port).hashCode();
	}

	public boolean isConnected()
	{
		return connection != null && connection.isConnected();
	}

	public void disconnect()
	{
		// Expects connect to have been called first, since connection starts out null.
		connection.close();
		connection = null;
	}

	public void connect(int timeout) throws UnknownHostException, IOException
	{
		connection = new DataStreamConnection(hostname, port, timeout);
		listen();
	}
}
