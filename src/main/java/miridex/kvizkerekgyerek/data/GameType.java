/*
 * Lists the three game modes as enum constants: single, online and board.
 */
package miridex.kvizkerekgyerek.data;

public enum GameType{
    single,
    online,
    board
}
