// Stand-in for the toools library's log.Logger, which can't be had here.
package toools.log;

public interface Logger
{
	void log(String message);
}
