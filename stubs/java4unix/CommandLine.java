// Stand-in for the java4unix library's CommandLine, which can't be had here: the value of each
// declared option, its default where none was given.
package java4unix;

import java.util.LinkedHashMap;
import java.util.Map;

public class CommandLine
{
	final Map<OptionSpecification, String> values = new LinkedHashMap<>();
}
