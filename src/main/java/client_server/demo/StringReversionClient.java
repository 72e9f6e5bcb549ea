/*
 * Opens a connection to the string reversal server on this machine, sends one string object, then
 * prints the object the server sends back; 1000 is passed as the connect timeout in milliseconds.
 */
package client_server.demo;

import client_server.net.Connection;
import client_server.net.DataStreamConnection;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;

public class StringReversionClient
{
	public static void main(String[] args) throws UnknownHostException, IOException, ClassNotFoundException
	{
		Connection c = new DataStreamConnection(InetAddress.getByName("localhost"), StringReversionServer.PORT, 1000);
		c.sendObject("This is an example text.");
		System.out.println("response: " + c.receiveObject());
	}
}
