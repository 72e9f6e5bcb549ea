/*
 * Holds the socket behind a connection and answers close, the remote address and the connection
 * state from it; subclasses build the data exchange on that socket.
 */
package client_server.net;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

public abstract class TCPConnection extends Connection
{

	private final Socket socket;

	public TCPConnection(InetAddress hostname, int port) throws UnknownHostException, IOException
	{
		// Connects with no timeout.
		this(new Socket(hostname, port));
	}

	public TCPConnection(Socket socket) throws IOException
	{
		this.socket = socket;
	}

	@Override
	public boolean close()
	{
		try
		{
			// Failure to close is reported as false instead of an exception.
			socket.close();
			return true;
		}
		catch (IOException e)
		{
			return false;
		}
	}
	public InetAddress getRemoteHost()
	{
		return socket.getInetAddress();
	}
	@Override
	public boolean isConnected()
	{
		// isClosed only tells whether this side closed the socket, so a peer that disconnected
		// still reads as connected.
		return !socket.isClosed();
	}

}
