package ru.norvinex.reclouditems.mysql;

import java.sql.DriverManager;
import java.sql.SQLException;

public class ConnectorBuilder {

	private String name;
	private String host;
	private String user;
	private String pass;
	private String database;

	public ConnectorBuilder(String name, String host, String user, String pass, String database) {
		this.name = name;
		this.host = host;
		this.user = user;
		this.pass = pass;
		this.database = database;
	}

	//open the connection; reconnect is the driver's autoReconnect
	public Connector build(boolean reconnect) {
		try {
			return new Connector(name, DriverManager.getConnection("jdbc:mysql://" + host + "/" + database + "?autoReconnect=" + reconnect, user, pass));
		} catch (SQLException e) {
			// A failed connection becomes an unchecked exception tagged with the label, with the
			// SQLException kept as its cause.
			throw new RuntimeException("[" + name + "] " + e.getMessage(), e);
		}
	}
}
