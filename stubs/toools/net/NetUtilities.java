// Stand-in for the toools library's net.NetUtilities, which can't be had here: only the members
// that client_server calls, opening real sockets.
package toools.net;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collection;

public class NetUtilities
{
	public static Socket connect(InetAddress host, int port, int timeoutMs) throws IOException
	{
		Socket socket = new Socket();

		try
		{
			socket.connect(new InetSocketAddress(host, port), timeoutMs);
		}
		catch (IOException e)
		{
			socket.close();
			throw e;
		}

		return socket;
	}

	public static Collection<Socket> getWorkingServers(int port, Collection<InetAddress> hosts, int timeoutMs)
	{
		Collection<Socket> sockets = new ArrayList<>();

		for (InetAddress host : hosts)
		{
			try
			{
				sockets.add(connect(host, port, timeoutMs));
			}
			catch (IOException e)
			{
				// this host doesn't answer on that port
			}
		}

		return sockets;
	}
}
