package ru.norvinex.reclouditems.mysql;

public class SQLCreate {

	//create the shop's table if missing; item is "id:data"
	public SQLCreate(Connector connector) {
		connector.query("CREATE TABLE IF NOT EXISTS `cabinet_get_items` (`id` INT AUTO_INCREMENT PRIMARY KEY, `user` VARCHAR(64) NOT NULL, "
				+ "`server_name` VARCHAR(64) NOT NULL, `item` VARCHAR(32) NOT NULL, `block_name` VARCHAR(255) NOT NULL, `amount` INT NOT NULL)");
	}
}
