// Stand-in for the User type that Peer carries, which can't be had here; no member of it is called.
package unnamed;

public class User
{
}
