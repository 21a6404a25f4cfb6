/*
 * Wraps native encryption and decryption that take a text and a key as strings and return byte
 * arrays. encrypt and decrypt turn those bytes into strings with the platform default charset,
 * while getDecrypt hands back the raw bytes. A lazily built shared object comes from instance(),
 * and main runs one round trip and prints each step.
 */
package com.bellaza.infashion.lib.api;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BellazaEncryptAPI {
	/**
	 * Built on the first instance() call and reused afterwards.
	 */
	private static BellazaEncryptAPI _encryptApiObject = null;

	public static ChangeQuickRedirect changeQuickRedirect;

	public BellazaEncryptAPI(BellazaAPI apiObject) {
	}

	public native byte[] do_encrypt(String a, String k);
	public native byte[] do_decrypt(String a, String k);

	/**
	 * Calling BellazaAPI.instance() makes sure the native library is loaded and Init has run. The
	 * constructor ignores its argument. This object is separate from the encryptAPI field that
	 * BellazaAPI creates.
	 */
	public static BellazaEncryptAPI instance() {
		if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 9286, new Class[0], BellazaEncryptAPI.class)) {
			return (BellazaEncryptAPI) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 9286, new Class[0], BellazaEncryptAPI.class);
		}
		if(_encryptApiObject == null) {
			_encryptApiObject = new BellazaEncryptAPI(BellazaAPI.instance());
		}
		return _encryptApiObject;
	}
	
	public String encrypt(String A, String K) {
		if (PatchProxy.isSupport(new Object[]{A, K}, this, changeQuickRedirect, false, 9287, new Class[]{String.class, String.class}, String.class)) {
			return (String) PatchProxy.accessDispatch(new Object[]{A, K}, this, changeQuickRedirect, false, 9287, new Class[]{String.class, String.class}, String.class);
		}
		byte[] data = (do_encrypt(A, K));
		// A null result from the native call becomes null here instead of a string; otherwise the
		// bytes are decoded with the platform default charset.
		return (data != null) ? new String(data) : null;
	}

	public String decrypt(String A, String K) {
		if (PatchProxy.isSupport(new Object[]{A, K}, this, changeQuickRedirect, false, 9288, new Class[]{String.class, String.class}, String.class)) {
			return (String) PatchProxy.accessDispatch(new Object[]{A, K}, this, changeQuickRedirect, false, 9288, new Class[]{String.class, String.class}, String.class);
		}
		byte[] data = (do_decrypt(A, K));
		return (data != null) ? new String(data) : null;
	}

	/**
	 * Skips the string conversion, so callers get the decrypted bytes exactly as the native side
	 * produced them.
	 */
	public byte[] getDecrypt(String A, String K) {
		if (PatchProxy.isSupport(new Object[]{A, K}, this, changeQuickRedirect, false, 9289, new Class[]{String.class, String.class}, byte[].class)) {
			return (byte[]) PatchProxy.accessDispatch(new Object[]{A, K}, this, changeQuickRedirect, false, 9289, new Class[]{String.class, String.class}, byte[].class);
		}
		return (do_decrypt(A, K));
	}
	
	public static void main(String[] args) {
		if (PatchProxy.isSupport(new Object[]{args}, null, changeQuickRedirect, true, 9290, new Class[]{String[].class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{args}, null, changeQuickRedirect, true, 9290, new Class[]{String[].class}, Void.TYPE);
			return;
		}
		BellazaEncryptAPI api = BellazaEncryptAPI.instance();
		
		String txt = "This is text to be enc.";
		String key = "I am a key";
		
		// The demo prints the key, the plain text, the ciphertext as decoded text and the
		// decrypted result, one per line.
		String enc = api.encrypt(txt, key);
		String dec = api.decrypt(enc, key);
		
		System.out.println("key: " + key);
		System.out.println("txt: " + txt);
		System.out.println("enc: " + enc);
		System.out.println("dec: " + dec);
	}
}
