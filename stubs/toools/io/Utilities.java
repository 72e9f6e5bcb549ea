// Stand-in for the toools library's io.Utilities, which can't be had here: only the members that
// client_server calls, doing the real work with java.util.zip and Java serialization.
package toools.io;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.UncheckedIOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class Utilities
{
	public static byte[] gzip(byte[] bytes)
	{
		ByteArrayOutputStream bos = new ByteArrayOutputStream();

		try (GZIPOutputStream gos = new GZIPOutputStream(bos))
		{
			gos.write(bytes);
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}

		return bos.toByteArray();
	}

	public static byte[] gunzip(byte[] bytes)
	{
		try (InputStream gis = new GZIPInputStream(new ByteArrayInputStream(bytes)))
		{
			return gis.readAllBytes();
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}

	public static byte[] objectToBytes(Object o) throws IOException
	{
		ByteArrayOutputStream bos = new ByteArrayOutputStream();

		try (ObjectOutputStream oos = new ObjectOutputStream(bos))
		{
			oos.writeObject(o);
		}

		return bos.toByteArray();
	}

	public static <T> T bytesToObject(Class<T> c, byte[] bytes, final ClassLoader cl) throws IOException, ClassNotFoundException
	{
		try (ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(bytes))
		{
			@Override
			protected Class<?> resolveClass(ObjectStreamClass desc) throws ClassNotFoundException
			{
				return Class.forName(desc.getName(), false, cl);
			}
		})
		{
			return c.cast(ois.readObject());
		}
	}
}
