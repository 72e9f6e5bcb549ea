package client_server.net.p2p;

import java.io.Serializable;

/**
 * What one node sends to another over a peer's connection. The receiving side applies it to the
 * Peer that it came from.
 */
public interface Change extends Serializable
{
	void apply(Peer peer);
}
