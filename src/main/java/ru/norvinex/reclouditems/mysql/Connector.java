/*
 * Runs raw SQL text over one JDBC connection held with a label. Each call opens a new Statement,
 * and any SQLException is printed to standard output as the label in brackets plus the driver's
 * message.
 */
package ru.norvinex.reclouditems.mysql;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class Connector {

	private String name;
	private Connection connection;

	public Connector(String name, Connection connection) {
		this.name = name;
		this.connection = connection;
	}

	//run any statement: a query gives its ResultSet, anything else null
	public ResultSet query(String sql) {
		try {
			Statement statement = connection.createStatement();
			if (statement.execute(sql)) return statement.getResultSet();
			statement.close();
		} catch (SQLException e) {
			System.out.println("[" + name + "] " + e.getMessage());
		}
		return null;
	}
}
