/*
 * Integer codes naming follow actions: add or remove, for items and songs.
 */
package tunein.network.controller;

/**
 * Follow command codes.
 */
public interface Command {

    static final int ADD = 0;
    static final int REMOVE = 1;
    static final int ADD_SONG = 2;
    static final int REMOVE_SONG = 3;

}
