/*
 * Static helpers only; the private constructor blocks instantiation.
 */
package com.brarofen.dao;

import com.brarofen.db.UserDataProvider;

public class UserDataDao {

    private UserDataDao() {}

    /**
     * Runs a query over all rows of the message table and returns nothing.
     */
    public static void getAllMessage() {
        UserDataProvider.query(UserDataProvider.TABLE_MESSAGE, null, null, null, null);
    }

}
