// Stand-in for the toools library's log.StdOutLogger, which can't be had here: prints each message.
package toools.log;

public class StdOutLogger implements Logger
{
	@Override
	public void log(String message)
	{
		System.out.println(message);
	}
}
