/*
 * Starts two P2P nodes on free loopback ports. It checks that adding a peer to one makes the other
 * see it arrive, that a Change sent over the connection is applied to the receiving node's Peer,
 * and that disconnecting is reported as that peer leaving. A second test checks Peer equality by
 * host name and port.
 */
package client_server.net.p2p;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.InetAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

import client_server.net.ServerTest;
import unnamed.User;

public class P2PNodeTest
{
	/**
	 * Starts its node's server on construction and queues each peer the node reports arriving or
	 * leaving, so the tests can wait on them with a timeout.
	 */
	static class Node extends P2PNode
	{
		final BlockingQueue<Peer> arrived = new LinkedBlockingQueue<>(), left = new LinkedBlockingQueue<>();

		Node(int port)
		{
			getServer().setPort(port);
			ServerTest.start(getServer());
		}

		@Override
		public void newPeer(Peer peer)
		{
			arrived.add(peer);
		}

		@Override
		public void peerLeft(Peer peer)
		{
			left.add(peer);
		}
	}

	static class SetUser implements Change
	{
		@Override
		public void apply(Peer peer)
		{
			peer.setUser(new User());
		}
	}

	@Test
	public void nodesConnectExchangeChangesAndSeePeersLeave() throws Exception
	{
		InetAddress localhost = InetAddress.getLoopbackAddress();
		Node a = new Node(ServerTest.freePort()), b = new Node(ServerTest.freePort());
		Peer bForA = new Peer(localhost, b.getServer().getPort());
		a.getPeers().add(new Peer(localhost, ServerTest.freePort())); // nothing listens there
		a.getPeers().add(bForA);

		Peer aForB = b.arrived.poll(20, TimeUnit.SECONDS);
		assertNotNull(aForB);
		assertTrue(aForB.getHostname().isLoopbackAddress());
		// The Peer that b sees carries a's server port, which is where a listens.
		assertEquals(a.getServer().getPort(), aForB.getPort());

		bForA.getSocket().sendObject(new SetUser());
		// Polls up to 50 times at 100 ms, because the change is applied on b's side after
		// sendObject returns.
		for (int i = 0; i < 50 && aForB.getUser() == null; ++i)
			Thread.sleep(100);
		assertNotNull(aForB.getUser());

		bForA.disconnect();
		assertSame(aForB, b.left.poll(10, TimeUnit.SECONDS));
	}

	@Test
	public void peersAreEqualByHostNameAndPort() throws Exception
	{
		// All three addresses share these bytes, so only the name and the port differ between the
		// peers compared.
		byte[] address = { 127, 0, 0, 1 };
		Peer peer = new Peer(InetAddress.getByAddress("Aa", address), 80);
		assertEquals(new Peer(InetAddress.getByAddress("Aa", address), 80), peer);
		assertNotEquals(new Peer(InetAddress.getByAddress("Aa", address), 81), peer);
		assertNotEquals(new Peer(InetAddress.getByAddress("BB", address), 80), peer);
	}
}
