/*
 * Abstract channel to one remote peer for sending and receiving primitives and serialized objects.
 * Implementations encode objects themselves and use the static compress and uncompress helpers.
 * The receiver must use the same method as the sender, so the method is sent along with the data,
 * as its ordinal.
 */
package client_server.net;

import java.io.IOException;
import java.net.InetAddress;

import toools.io.Utilities;

public abstract class Connection
{
	/**
	 * Ordinals go on the wire, so reordering these constants changes how existing peers decode
	 * data.
	 */
	public static enum COMPRESSION_METHOD
	{
		NONE, GZIP, SEVEN_ZIP
	};

	public abstract InetAddress getRemoteHost();

	public abstract boolean close();

	public abstract void sendDouble(double i) throws IOException;

	public abstract double receiveDouble() throws IOException;

	public abstract int receiveInteger() throws IOException;

	public abstract void sendInteger(int i) throws IOException;

	public abstract boolean receiveBoolean() throws IOException;

	public abstract void sendBoolean(boolean i) throws IOException;

	public Object receiveObject() throws IOException, ClassNotFoundException
	{
		// Classes of the received object are resolved with the calling thread's context class
		// loader.
		return receiveObject(Thread.currentThread().getContextClassLoader());
	}

	public abstract Object receiveObject(ClassLoader cl) throws IOException, ClassNotFoundException;

	public abstract void sendObject(Object message) throws IOException;

	public static byte[] compress(byte[] bytes, COMPRESSION_METHOD compressionMethod)
	{
		if (compressionMethod == COMPRESSION_METHOD.NONE)
		{
			return bytes;
		}
		else if (compressionMethod == COMPRESSION_METHOD.GZIP)
		{
			return Utilities.gzip(bytes);
		}
		else
		{
			// Any method other than NONE and GZIP, which here means SEVEN_ZIP, is rejected with an
			// exception.
			throw new IllegalArgumentException("unknow compression method " + compressionMethod.name());
		}
	}

	public static byte[] uncompress(byte[] bytes, COMPRESSION_METHOD compressionMethod)
	{
		if (compressionMethod == COMPRESSION_METHOD.NONE)
		{
			return bytes;
		}
		else if (compressionMethod == COMPRESSION_METHOD.GZIP)
		{
			return Utilities.gunzip(bytes);
		}
		else
		{
			// Mirrors compress, so bytes are only readable with the method they were compressed
			// with.
			throw new IllegalArgumentException("unknow compression method " + compressionMethod.name());
		}
	}

	public abstract boolean isConnected();
}
