/*
 * Turns text into URL-safe AES ciphertext and back. encrypt runs AES/CBC with PKCS5 padding, then
 * Base64, then URL encoding, and decrypt undoes the same steps in reverse order. The keyword's
 * bytes are used directly as the AES key, so both sides must pass the same keyword.
 */
package com.rentetix.cinemakabuki.KabukiManager

import android.util.Base64
import java.net.URLDecoder
import java.net.URLEncoder
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object LibCipher {
    val TAG: String = LibCipher::class.java.getSimpleName()
    fun encrypt(text: String, keyword: String):String{
        val tmp = base_encrypt(text, keyword)
        val base64Encoded = base64Encode(tmp)
        // Base64.DEFAULT output can hold '+', '/', '=' and line breaks, which URL encoding turns
        // into percent escapes.
        val encoded = URLEncoder.encode(base64Encoded, "UTF-8")
        return encoded
    }
    fun decrypt(textBase64: String, keyword: String): String{
        val decoded = URLDecoder.decode(textBase64, "UTF-8")
        val byteText: ByteArray = base64Decode(decoded)
        val plain = base_decrypt(byteText, keyword)
        return  String(plain) // decode後はstringとして降り出す
    }
    fun base64Encode(byteArray: ByteArray): String {
        return android.util.Base64.encodeToString(byteArray, android.util.Base64.DEFAULT)
    }
    fun base64Decode(text: String): ByteArray {
        return Base64.decode(text, Base64.DEFAULT)
    }
    private fun base_encrypt(textBody: String, keyword: String): ByteArray{
        val key = keyword
        // AES accepts only 16-, 24- or 32-byte keys, so any other keyword length makes cipher.init
        // throw InvalidKeyException.
        val secret_key = SecretKeySpec(key.toByteArray(), "AES")
        // 暗号化アルゴリズム：AESも設定
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        val iv = ByteArray(16)
        val iv_parameter_spec = IvParameterSpec(iv)
        // AES暗号化モードに設定
        cipher.init(Cipher.ENCRYPT_MODE, secret_key, iv_parameter_spec)
        // 暗号化実行
        val byteText = textBody.toByteArray()
        val byteCipherText = cipher.doFinal(byteText) // byte[]のまま暗号文を読み出す
        return byteCipherText
    }
    private fun base_decrypt(byteText: ByteArray, keyword: String): ByteArray{
        val key = keyword
        val secret_key = SecretKeySpec(key.toByteArray(), "AES")
        // 暗号化アルゴリズム：AESも設定
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        // This IV must match the one built in base_encrypt, or the first decrypted block comes out
        // wrong.
        val iv = ByteArray(16)
        val iv_parameter_spec = IvParameterSpec(iv)
        // AES復号モードに設定
        cipher.init(Cipher.DECRYPT_MODE, secret_key, iv_parameter_spec)
        // decrypt
        val plain = cipher.doFinal(byteText) // byte[]のまま平文を読み出す
        return plain
    }
}
