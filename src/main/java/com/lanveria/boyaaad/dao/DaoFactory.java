package com.lanveria.boyaaad.dao;

import com.lanveria.boyaaad.dao.impl.LocalEventDao;

/**
 * Hands out a new LocalEventDao per call, and each one opens the database itself.
 */
public class DaoFactory {

	public static LocalEventDao getLocalEventDao() {
		return new LocalEventDao();
	}
}
