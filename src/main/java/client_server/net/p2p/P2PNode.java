/*
 * Keeps a mesh of peers: the embedded server accepts incoming connections, and a background thread
 * dials every known peer that has no live connection. Changes received in either direction are
 * applied to the peer they came from, and subclasses learn of arrivals and departures through
 * newPeer and peerLeft.
 */
package client_server.net.p2p;

import client_server.net.Connection;
import client_server.net.Server;

import java.io.IOException;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import toools.log.Logger;
import toools.log.StdOutLogger;

/**
 * A P2P node. Nodes are interconnected with each other.
 */
public abstract class P2PNode
{
	private Server server = new Server()
	{
		Map<Connection, Peer> peersByConnection = new ConcurrentHashMap<>();

		@Override
		protected void clientArrived(Connection connection) throws IOException, ClassNotFoundException
		{
			// The first integer on an incoming connection is the remote side's own server port, so
			// the Peer names a port that can be dialed back.
			Peer peer = new Peer(connection.getRemoteHost(), connection.receiveInteger());
			peersByConnection.put(connection, peer);
			newPeer(peer);

			while (true)
			{
				((Change) connection.receiveObject()).apply(peer);
			}
		}

		
		@Override
		protected String reasonForRejection(Connection connection)
		{
			return null;
		}


		@Override
		public int getDefaultPort()
		{
			return 0;
		}

		@Override
		protected void clientLeft(Connection connection)
		{
			peerLeft(peersByConnection.remove(connection));
		}
	};

	private final Set<Peer> peers = new HashSet<>();
	Logger logger = new StdOutLogger();
	private int timeout = 1000;
	private long period = 5000;

	public P2PNode()
	{
		// Every period milliseconds (5000 by default), each peer without a live connection is
		// dialed with a limit of timeout milliseconds; an interrupt during the sleep ends the
		// thread.
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				while (true)
				{
					try
					{
						Thread.sleep(period);
					}
					catch (InterruptedException e)
					{
						return;
					}

					for (Peer peer : peers)
					{
						if (!peer.isConnected())
						{
							try
							{
								peer.connect(timeout);
								// The port must follow connect, because the remote server reads it
								// first to build its Peer.
								peer.getSocket().sendInteger(server.getPort());
							}
							catch (IOException e)
							{
								printWarning("cannot connect to " + peer.getHostname().getHostName() + ":" + peer.getPort());
							}
						}
					}
				}
			}
		}).start();
	}

	private void printWarning(String message)
	{
		logger.log("warning: " + message);
	}

	public Server getServer()
	{
		return server;
	}

	public Set<Peer> getPeers()
	{
		return peers;
	}

	public abstract void newPeer(Peer peer);

	public abstract void peerLeft(Peer peer);

}
