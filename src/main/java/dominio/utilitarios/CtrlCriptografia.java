/*
 * Wraps a javax.crypto Cipher and the SecretKey built from a password string. init builds the key
 * and cipher and leaves the cipher in encrypt mode. setModo re-initialises it for either
 * direction, after which update and doFinal feed data through it, and getCipherInputStream streams
 * a file through the same cipher. cipher, secretKey and modo are shared by these methods, so init
 * must run first and one object serves one operation at a time. descriptografa does not use the
 * cipher at all.
 */
package dominio.utilitarios;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;

/**
 * Criptographa/Descriptografa um dado qualquer.
 * Ao chamar o construtor (método init()), configura o objeto para criptografia
 * usando a senha e algoritmo padrão
 * Para usar a criptografia:
 *      1 - init()
 *      2 - update()
 *      3 - doFinal()
 *
 * Para descriptografar:
 *         1 - crie um objeto CipherInputStream usando o código abaixo
 *             InputStream clearIS = new CipherInputStream(new FileInputStream(fileName), ciper);
 *         2 - chame o método setModo(Cipher.DECRYPT_MODE)
 *         3 - use
 *             a - clearIS.read(buffer[]) -> "n" bytes do CipherInputSteam
 *             b - clearIS.read();        -> um byte do CipherInputStream
 *             c - clearIS.close()
 *         4 - Só pode ser usado um método de cada vez.
 *
 *
 */
public class CtrlCriptografia {

    private SecretKey secretKey;
    private Cipher cipher;
    private String senha = "PLACEHOLDER_KEY!";
    private String algoritmo = "AES";
    /**
     * These values go straight to Cipher.init, where 1 and 2 are Cipher.ENCRYPT_MODE and
     * Cipher.DECRYPT_MODE.
     */
    public final int CRIPTOGRAFAR = 1;
    public final int DESCRIPTOGRAFAR = 2;
    private int modo;

    public int init(){

        return init(getSenha(),getAlgoritmo());

    }

    public int init(String asPassWord){
        return init(asPassWord,getAlgoritmo());
    }

    public int init(String asPassWord, String asAlgoritmo){
        try {

            // A 20-character password is cut to its first 16 characters, so 20 ASCII characters
            // become a 16-byte, 128-bit AES key; other lengths are kept and must already match a
            // key size the algorithm accepts.
            if(asPassWord.length()==20){
                asPassWord = asPassWord.substring(0, 16);
            }

            // The key bytes come from getBytes() with the platform default charset, so a non-ASCII
            // password can give more bytes than characters.
            setSecretKey(new SecretKeySpec(asPassWord.getBytes(), asAlgoritmo));
            setCipher(Cipher.getInstance(asAlgoritmo));
            // setModo needs the key and cipher set just above; if getInstance failed, the
            // exception skips this step and the cipher keeps its previous value.
            setModo(this.CRIPTOGRAFAR);
            setSenha(asPassWord);
            
        } catch (NoSuchAlgorithmException ex) {
            ex.printStackTrace();
        } catch (NoSuchPaddingException ex) {
            ex.printStackTrace();
        }

        // The result is 1 even when one of the exceptions above was caught.
        return 1;
        
    }

    public byte[] doFinal(byte[] abDados){
        byte[] lbDados = null;

        try {
            
            // Gives null when block size or padding is wrong, for example when decrypting bytes
            // that were not encrypted with this key; CtrlProxy tests for that null.
            lbDados = getCipher().doFinal(abDados);

        } catch (IllegalBlockSizeException ex) {
            ex.printStackTrace();
        } catch (BadPaddingException ex) {
            ex.printStackTrace();
        }

        return lbDados;
    }

    public byte[] doFinal(){
        byte[] lbDados = null;

        try {

            lbDados = getCipher().doFinal();

        } catch (IllegalBlockSizeException ex) {
            ex.printStackTrace();
        } catch (BadPaddingException ex) {
            ex.printStackTrace();
        }

        return lbDados;
    }
    
    public String descriptografa(String aSenhaCriptografada) {
            byte[] lbTexto = null;
            String SenhaDescriptografada = "";
            try {
                // Base64 text is decoded but not deciphered; input with a character outside the
                // Base64 alphabet is returned unchanged.
                if (Base64.isBase64(aSenhaCriptografada.getBytes("UTF-8"))) {
                    lbTexto = Base64.decodeBase64(aSenhaCriptografada.getBytes("UTF-8"));
                    char CharDecrypt[] = new String(lbTexto).toCharArray();
                    for (int i = 0; i <= CharDecrypt.length - 1; i++) {
                        // A character is kept only when the decoded byte at the same index is
                        // nonzero, which drops zero bytes.
                        if (lbTexto[i] != 0) {
                            SenhaDescriptografada = SenhaDescriptografada + CharDecrypt[i];
                        }
                    }
                }else
                    SenhaDescriptografada = aSenhaCriptografada;
            } catch (Exception ex) {
                Logger.getLogger(CtrlCriptografia.class.getName()).log(Level.SEVERE, null, ex);
            }
            return SenhaDescriptografada;
    }

    public byte[] update(byte[] asDados){
        // Returns the output produced so far; the rest, with padding, comes from doFinal.
        return this.getCipher().update(asDados);
    }

    public CipherInputStream getCipherInputStream(String asArquivo) {
        CipherInputStream cis = null;

        try {
            // Gives null when the file is missing; the stream uses the cipher's current mode, so
            // setModo(DESCRIPTOGRAFAR) must come before reading to decrypt.
            cis = new CipherInputStream(new FileInputStream(asArquivo), this.getCipher());
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        }

        return cis;
    }

    public InputStreamReader getReader(String asArquivo) {
        InputStreamReader reader = null;

        // Bytes from the cipher stream are decoded to characters with the platform default
        // charset.
        reader = new InputStreamReader(this.getCipherInputStream(asArquivo));

        return reader;
    }

    public int getModo() {
        return modo;
    }

    public void setModo(int aiModo)  {
        try {
            // Re-initialising the cipher also discards data buffered by earlier update calls; modo
            // changes only when the key is accepted.
            this.getCipher().init(aiModo, this.getSecretKey());
            this.modo = aiModo;
        } catch (InvalidKeyException ex) {
            ex.printStackTrace();
        }
       
    }

    public Cipher getCipher() {
        return cipher;
    }

    public void setCipher(Cipher cipher) {
        this.cipher = cipher;
    }

    public SecretKey getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(SecretKey secretKey) {
        this.secretKey = secretKey;
    }

    public String getSenha() {
        return senha;
    }

    public void setSenha(String senha) {
        this.senha = senha;
    }

    public String getAlgoritmo() {
        return algoritmo;
    }

    public void setAlgoritmo(String algoritmo) {
        this.algoritmo = algoritmo;
    }

}
