/*
 * Hashes a string to MD5 hex text, and checks a stored hash by hashing the original again and
 * comparing the two strings.
 */
package com.norradex.crazybelts1;

import com.norradex.crazybelts.gamestate.GameStateEncryptor;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class GameStateEncryptorAndroid implements GameStateEncryptor {
	
	@Override
	public String encrypt(String raw) {
		MessageDigest md = null;
		try {
			md = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			System.out.println("MD5 Encryption Problem!");
			e.printStackTrace();
		}
		
		md.update(raw.getBytes(), 0, raw.length());
		// Signum 1 keeps the value positive, and leading zero digits are dropped; checkEncryption
		// still matches because both sides pass through encrypt.
		return new BigInteger(1, md.digest()).toString(16);
	}

	@Override
	public boolean checkEncryption(String encrypted, String original) {
		return encrypted.equals(encrypt(original));
	}
}
