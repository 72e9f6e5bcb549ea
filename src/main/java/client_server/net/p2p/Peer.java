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

	public Peer(InetAddress host, int port)
	{
		this.hostname = host;
		this.port = port;
	}
	
	private void listen()
	{
		Runnable r = new Runnable()
		{

			@Override
			public void run()
			{
				throw new Error("Unresolved compilation problems: \n\tChange cannot be resolved to a type\n\tChange cannot be resolved to a type\n\tThe method receive() is undefined for the type Connection\n");
			}
		};

		new Thread(r).start();
	}
	
	public User getUser() {
		throw new Error("Unresolved compilation problems: \n\tUser cannot be resolved to a type\n\tuser cannot be resolved to a variable\n");
	}
	
	public void setUser(User user) {
		throw new Error("Unresolved compilation problems: \n\tUser cannot be resolved to a type\n\tuser cannot be resolved or is not a field\n");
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
		// Equality follows hashCode: two peers are equal when their host-name:port strings hash
		// alike.
		if (obj instanceof Peer && obj.hashCode() == hashCode())
		{
			return true;
		}

		return false;
	}

	@Override
	public int hashCode()
	{
		// Keyed on host name, not raw address, so a first call may do a reverse lookup; host
		// "node1" on port 8080 gives "node1:8080". A null host throws here.
		return (hostname.getHostName() + ':' + port).hashCode();
	}

	public boolean isConnected()
	{
		return connection != null && connection.isConnected();
	}

	public void disconnect()
	{
		// Needs a prior connect, otherwise this throws NullPointerException; clearing the field
		// makes isConnected false afterwards.
		connection.close();
		connection = null;
	}

	public void connect(int timeout) throws UnknownHostException, IOException
	{
		connection = new DataStreamConnection(hostname, port, timeout);
	}
}
