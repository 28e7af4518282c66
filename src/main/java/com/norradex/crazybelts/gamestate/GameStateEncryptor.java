/*
 * Contract to encrypt a string and verify an encrypted string against its original.
 */
package com.norradex.crazybelts.gamestate;

public interface GameStateEncryptor {

    public String encrypt(String s);
    public boolean checkEncryption(String encrypted, String original);
}
