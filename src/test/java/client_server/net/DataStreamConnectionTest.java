/*
 * Exercises DataStreamConnection over a loopback socket pair and the static compression helpers of
 * Connection. The first test sends values and objects one after another and reads them back in the
 * same order, including an array large enough to go compressed. The second round-trips bytes
 * through gzip and expects seven-zip to be refused with IllegalArgumentException.
 */
package client_server.net;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

import client_server.net.Connection.COMPRESSION_METHOD;

public class DataStreamConnectionTest
{
	@Test
	public void valuesAndObjectsArriveIntact() throws Exception
	{
		// Port 0 lets the system choose a free port, and a backlog of 1 is enough for the single
		// client.
		try (ServerSocket serverSocket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress()))
		{
			Connection out = new DataStreamConnection(InetAddress.getLoopbackAddress(), serverSocket.getLocalPort(), 1000);
			// The sending side connects before accept is called and waits in the backlog, so one
			// thread can play both ends.
			Connection in = new DataStreamConnection(serverSocket.accept());
			int[] large = new int[1000]; // serialized over 1024 bytes: sent gzipped
			Arrays.setAll(large, i -> i * i);

			out.sendInteger(-7);
			out.sendDouble(2.5);
			out.sendBoolean(true);
			out.sendObject("hello");
			out.sendObject(large);

			assertEquals(-7, in.receiveInteger());
			assertEquals(2.5, in.receiveDouble());
			assertTrue(in.receiveBoolean());
			assertEquals("hello", in.receiveObject());
			assertArrayEquals(large, (int[]) in.receiveObject());
			assertEquals(InetAddress.getLoopbackAddress(), in.getRemoteHost());
			assertTrue(out.close());
			assertFalse(out.isConnected());
		}
	}

	@Test
	public void compressionRoundTripsWithGzipAndRefusesSevenZip()
	{
		byte[] bytes = "abcabcabcabcabcabcabc".getBytes();
		assertArrayEquals(bytes, Connection.uncompress(Connection.compress(bytes, COMPRESSION_METHOD.GZIP), COMPRESSION_METHOD.GZIP));
		assertThrows(IllegalArgumentException.class, () -> Connection.compress(bytes, COMPRESSION_METHOD.SEVEN_ZIP));
		assertThrows(IllegalArgumentException.class, () -> Connection.uncompress(bytes, COMPRESSION_METHOD.SEVEN_ZIP));
	}
}
