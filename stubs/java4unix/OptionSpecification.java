// Stand-in for the java4unix library's OptionSpecification, which can't be had here: one
// command-line option that takes a value.
package java4unix;

public class OptionSpecification
{
	final String longName, shortName, valueRegex, defaultValue, description;

	public OptionSpecification(String longName, String shortName, String valueRegex, String defaultValue, String description)
	{
		this.longName = longName;
		this.shortName = shortName;
		this.valueRegex = valueRegex;
		this.defaultValue = defaultValue;
		this.description = description;
	}
}
