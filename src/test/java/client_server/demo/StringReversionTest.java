/*
 * Starts the demo reversion server on a background thread, then runs the demo client with standard
 * output captured. It retries while the server is not yet listening and checks that the printed
 * response is the reversed sentence.
 */
package client_server.demo;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.ConnectException;

import org.junit.jupiter.api.Test;

public class StringReversionTest
{
	@Test
	public void clientPrintsTheServersReversedSentence() throws Exception
	{
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				StringReversionServer.main(new String[0]);
			}
		}).start();

		PrintStream stdout = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));

		try
		{
			for (int attempt = 1;; ++attempt)
			{
				try
				{
					StringReversionClient.main(new String[0]);
					break;
				}
				catch (ConnectException e)
				{
					if (attempt == 50)
						throw e;

					Thread.sleep(100);
				}
			}
		}
		finally
		{
			// Restoring stdout in finally means a failed connect still leaves later output going
			// to the console.
			System.setOut(stdout);
		}

		assertTrue(printed.toString().contains("response: .txet elpmaxe na si sihT"), printed.toString());
	}
}
