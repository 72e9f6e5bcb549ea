/*
 * Accepts TCP clients forever and serves each accepted one on its own thread. Each socket is
 * wrapped in a DataStreamConnection, and the subclass either rejects it or takes it. A rejected
 * client gets a refusal message and is closed. An accepted client is registered in
 * connection_thread, handled by clientArrived, then unregistered, reported to clientLeft and
 * closed. The map is shared by the accept loop and every client thread, so it is a concurrent map.
 */
package client_server.net;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import toools.log.Logger;
import toools.log.StdOutLogger;
import toools.net.NetUtilities;

public abstract class Server
{
	private final Map<Connection, Thread> connection_thread = new ConcurrentHashMap<>();
	private Logger logger = new StdOutLogger();
	/**
	 * getDefaultPort is called while fields are set up, before a subclass constructor runs, so it
	 * must not rely on subclass fields.
	 */
	private int port = getDefaultPort();

	public int getPort()
	{
		return port;
	}
	protected void removeConnection(Connection connection)
	{
		// Expects the connection to be registered; its thread is stopped before clientLeft is
		// called.
		Thread t = connection_thread.remove(connection);
		t.stop();
		clientLeft(connection);
	}
	public Thread getThreadForConnection(Connection c)
	{
		return connection_thread.get(c);
	}
	public void setPort(int port)
	{
		this.port = port;
	}
	public Logger getLogger()
	{
		return logger;
	}
	public void setLogger(Logger logger)
	{
		this.logger = logger;
	}
	public Set<Connection> getConnections()
	{
		// The view is read-only but live, so it shows connections added or removed later.
		return Collections.unmodifiableSet(connection_thread.keySet());
	}
	public abstract int getDefaultPort();
	public void start()
	{
		logger.log("listening to port " + getPort());

		// try-with-resources closes the listening socket when the loop ends with an IOException.
		try (ServerSocket serverSocket = new ServerSocket(getPort()))
		{
			while (true)
			{
				// The socket is wrapped before the rejection check so a refusal can be sent with
				// sendObject.
				final Connection connection = new DataStreamConnection(serverSocket.accept());
				String rejection = reasonForRejection(connection);

				if (rejection == null)
				{
					Runnable r = new Runnable()
					{
						@Override
						public void run()
						{
							// Any exception from clientArrived is printed, and the finally block
							// still unregisters, notifies, logs and closes.
							try
							{
								logger.log("accepting " + connection.getRemoteHost().getHostName());
								clientArrived(connection);
							}
							catch(Exception e)
							{
								e.printStackTrace();
							}
							finally
							{
								connection_thread.remove(connection);
								clientLeft(connection);
								logger.log("client " + connection.getRemoteHost().getHostName() + " left");
								connection.close();
							}

						}
					};

					Thread t = new Thread(r);
					// Registered before start so the thread's own removal in finally cannot run
					// first and leave a stale entry.
					connection_thread.put(connection, t);
					t.start();
				}
				else
				{
					logger.log("rejecting " + connection.getRemoteHost().getHostName());
					try
					{
						// The refusal goes as a serialized String, so a client's receiveObject
						// returns it as the reply.
						connection.sendObject("Connection refused by server: " + rejection);
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}

					connection.close();
				}
			}
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
		}
	}
	protected abstract void clientLeft(Connection connection);
	protected abstract void clientArrived(Connection connection) throws IOException, ClassNotFoundException;
	protected abstract String reasonForRejection(Connection connection);
	/**
	 * Wraps each socket that NetUtilities reports as a working server. A socket that fails to wrap
	 * is printed and skipped, so the result may be empty.
	 */
	public static Collection<DataStreamConnection> openConnections(Collection<InetAddress> candidateServers, int port, int timeout)
	{
		Collection<DataStreamConnection> connections = new HashSet<DataStreamConnection>();
		for(Socket s : NetUtilities.getWorkingServers(port, candidateServers, timeout))
		{
			try
			{
				connections.add(new DataStreamConnection(s));
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}

		return connections;
	}
}
