// Stand-in for the java4unix library's AbstractShellScript, which can't be had here: the base of a
// command-line program whose options each take a value, as in "--port 8080" or "-p 8080".
package java4unix;

import java.util.ArrayList;
import java.util.Collection;

public abstract class AbstractShellScript
{
	public abstract int runScript(CommandLine cmdLine);

	protected abstract void declareOptions(Collection<OptionSpecification> optionSpecifications);

	public int run(String... args)
	{
		Collection<OptionSpecification> specs = new ArrayList<>();
		declareOptions(specs);
		CommandLine cmdLine = new CommandLine();

		for (OptionSpecification spec : specs)
		{
			cmdLine.values.put(spec, spec.defaultValue);
		}

		for (int i = 0; i < args.length; i += 2)
		{
			OptionSpecification spec = find(cmdLine, args[i]);

			if (spec == null || i + 1 == args.length)
			{
				System.err.println("unknown option or missing value: " + args[i]);
				return 1;
			}
			else if (!args[i + 1].matches(spec.valueRegex))
			{
				System.err.println("invalid value for " + spec.longName + ": " + args[i + 1] + " (" + spec.description + ")");
				return 1;
			}

			cmdLine.values.put(spec, args[i + 1]);
		}

		return runScript(cmdLine);
	}

	protected String getOptionValue(CommandLine cmdLine, String name)
	{
		OptionSpecification spec = find(cmdLine, name);
		return spec == null ? null : cmdLine.values.get(spec);
	}

	private static OptionSpecification find(CommandLine cmdLine, String name)
	{
		for (OptionSpecification spec : cmdLine.values.keySet())
		{
			if (name.equals(spec.longName) || name.equals(spec.shortName))
			{
				return spec;
			}
		}

		return null;
	}
}
