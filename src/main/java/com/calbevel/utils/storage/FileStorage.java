/*
 * Holds no state and defines only a constructor that does nothing.
 */
package com.calbevel.utils.storage;

public class FileStorage {

    public FileStorage(){

    }

}
