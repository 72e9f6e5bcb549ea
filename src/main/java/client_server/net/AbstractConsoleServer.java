/*
 * Command-line launcher that declares a port option, with the subclass's default port as its
 * default value, reads that option and starts the server that the subclass builds for it.
 */
package client_server.net;

import java.util.Collection;

import java4unix.AbstractShellScript;
import java4unix.CommandLine;
import java4unix.OptionSpecification;

public abstract class AbstractConsoleServer extends AbstractShellScript
{

	public int runScript(CommandLine cmdLine)
	{
		// The option pattern only allows digits, but a number larger than the int range still
		// makes valueOf throw.
		int port = Integer.valueOf(getOptionValue(cmdLine, "-p"));
		// start loops until the server socket fails, so the 0 is returned only after that.
		createServer(port).start();

		return 0;
	}

	protected abstract Server createServer(int port);

	protected void declareOptions(Collection<OptionSpecification> optionSpecifications)
	{
		optionSpecifications.add(
				new OptionSpecification("--port", "-p", "[0-9]+", String.valueOf(getDefaultPort()), "define the port to listen to"));
	}

	public abstract int getDefaultPort();
}
