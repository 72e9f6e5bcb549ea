/*
 * Sends and receives values over a socket's data streams, one value at a time and in the same
 * order on both ends. Primitives go as fixed-size binary values. An object is serialized, gzipped
 * only when it is larger than the threshold, and framed with its length and its compression
 * ordinal so the receiver can read and decode it.
 */
package client_server.net;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

import toools.io.Utilities;
import toools.net.NetUtilities;

public class DataStreamConnection extends TCPConnection
{

	private final DataInputStream dis;

	private final DataOutputStream dos;

	/**
	 * Applied only to payloads above compressionSizeThreshold; smaller payloads are sent with
	 * NONE.
	 */
	private final COMPRESSION_METHOD compressionMethod = COMPRESSION_METHOD.GZIP;

	/**
	 * Example: a 1024-byte serialized object is sent raw, a 1025-byte one is gzipped.
	 */
	private final int compressionSizeThreshold = 1024;

	public DataStreamConnection(InetAddress hostname, int port, int timeoutms) throws UnknownHostException, IOException {
		// Connects through NetUtilities with the given timeout, unlike the plain socket
		// constructor in TCPConnection.
		this(NetUtilities.connect(hostname, port, timeoutms));
	}
	public DataStreamConnection(Socket socket) throws IOException
	{
		super(socket);

		dis = new DataInputStream(socket.getInputStream());
		dos = new DataOutputStream(socket.getOutputStream());
	}

	public int receiveInteger() throws IOException
	{
		return dis.readInt();
	}

	public void sendInteger(int i) throws IOException
	{
		dos.writeInt(i);
	}

	public double receiveDouble() throws IOException
	{
		return dis.readDouble();
	}

	public void sendDouble(double i) throws IOException
	{
		dos.writeDouble(i);
	}

	public boolean receiveBoolean() throws IOException
	{
		return dis.readBoolean();
	}

	public void sendBoolean(boolean i) throws IOException
	{
		dos.writeBoolean(i);
	}

	public Object receiveObject(ClassLoader cl) throws IOException, ClassNotFoundException
	{
		// wire format: payload size, payload bytes, then the compression method ordinal
		int size = receiveInteger();

		// The size comes from the peer; a negative value makes the array allocation throw.
		byte[] bytes = new byte[size];
		// readFully blocks until all size bytes arrive or the stream ends.
		dis.readFully(bytes);

		int compressionMethod = receiveInteger();
		// The ordinal indexes values() directly, so an ordinal outside the enum's range throws.
		bytes = uncompress(bytes, COMPRESSION_METHOD.values()[compressionMethod]);

		return Utilities.bytesToObject(Object.class, bytes, cl);
	}

	public void sendObject(Object message) throws IOException
	{
		byte[] bytes = Utilities.objectToBytes(message);
		COMPRESSION_METHOD compressionMethod = bytes.length > compressionSizeThreshold ? this.compressionMethod
				: COMPRESSION_METHOD.NONE;
		bytes = compress(bytes, compressionMethod);
		// The length is taken after compression, since that is how many bytes receiveObject must
		// read.
		sendInteger(bytes.length);
		dos.write(bytes);
		// The ordinal goes after the payload to match the read order in receiveObject.
		sendInteger(compressionMethod.ordinal());
	}

}
