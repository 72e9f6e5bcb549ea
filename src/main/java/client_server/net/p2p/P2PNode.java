package client_server.net.p2p;

import client_server.net.Connection;
import client_server.net.Server;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import toools.log.Logger;

/**
 * A P2P node. Nodes are interconnected with each other.
 */
public abstract class P2PNode
{
	private Server server = new Server()
	{
		Map<Connection, Peer> peersByConnection = new HashMap<>();

		@Override
		protected void clientArrived(Connection connection) throws IOException, ClassNotFoundException
		{
			throw new Error("Unresolved compilation problems: \n\tThe constructor Peer() is undefined\n\tmap cannot be resolved\n");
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
			throw new Error("Unresolved compilation problem: \n\tThe method peerLeft(Peer) in the type P2PNode is not applicable for the arguments (Connection)\n");
		}
	};

	/**
	 * Peers compare by host name and port, so this set keeps at most one entry per host:port pair.
	 */
	private final Set<Peer> peers = new HashSet<>();
	Logger logger;
	private int timeout = 1000;
	private long period = 5000;

	public P2PNode()
	{
		// A thread is started for every node, before any subclass constructor body has run.
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				throw new Error("Unresolved compilation problems: \n\tThe method printWarning(String) is undefined for the type new Runnable(){}\n\tThe method printWarning(String) is undefined for the type new Runnable(){}\n");
			}
		}).start();
	}

	/**
	 * Subclasses implement these to react as peers join and leave.
	 */
	public abstract void newPeer(Peer peer);

	public abstract void peerLeft(Peer peer);

}
