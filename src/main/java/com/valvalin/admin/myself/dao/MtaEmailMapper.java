package com.valvalin.admin.myself.dao;

import java.util.HashMap;

/**
 * The system's e-mail account.
 */
public interface MtaEmailMapper {

	/** The account mail is sent from: SMTP ("host" or "host:port"), userName, password. */
	HashMap<String, String> getSystemEmail();
}
