/*
 * Stores and reads proxy settings as string values under one registry key in HKEY_CURRENT_USER,
 * through CtrlRegistry2. A value marked for encryption passes through criptografa, which encrypts
 * it with CtrlCriptografia's default password and algorithm and Base64-encodes the result.
 * DescriptografaSenha reverses those steps, so a value written with CRIPTOGRAFAR can be read back
 * in plain form.
 */
package dominio.utilitarios;

import java.lang.reflect.InvocationTargetException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.codec.binary.Base64;

public class CtrlProxy {

	/**
	 * Handles of the Windows registry roots HKEY_CURRENT_USER and HKEY_LOCAL_MACHINE.
	 */
	public static final int HKEY_CURRENT_USER       = 0x80000001;
	public static final int HKEY_LOCAL_MACHINE      = 0x80000002;
	public static final String CRIPTOGRAFAR     ="SIM";
	public static final String NAO_CRIPTOGRAFAR ="NAO";

    CtrlCriptografia ControleCriptografia;

	public String criptografa(String aSenha){
	byte[] lbTexto = null;

        // A fresh CtrlCriptografia per call keeps cipher state from earlier calls out of this one.
        ControleCriptografia = new CtrlCriptografia();
        ControleCriptografia.init();
        byte[] encryptedBytes = ControleCriptografia.doFinal(aSenha.getBytes());
        // Base64 turns the binary cipher output into text that fits a registry string value.
        lbTexto = Base64.encodeBase64(encryptedBytes);
        String lsSenha = new String (lbTexto);

	return lsSenha;
	}


	public String DescriptografaSenha(String aSenhaCriptografada){
		byte[] lbTexto = null;
		String SenhaDescriptografada="";

        ControleCriptografia = new CtrlCriptografia();
        ControleCriptografia.init();
        lbTexto = Base64.decodeBase64(aSenhaCriptografada.getBytes());
        // init leaves the cipher in encrypt mode, so it must be switched to decrypt mode before
        // doFinal.
        ControleCriptografia.setModo(ControleCriptografia.DESCRIPTOGRAFAR);
        byte[] decryptedBytes = ControleCriptografia.doFinal(lbTexto);
        // Valor gravado sem cifra ou danificado: doFinal devolve null e a senha fica vazia
        if (decryptedBytes == null) {
            return SenhaDescriptografada;
        }
        char CharDecrypt [] = new String(decryptedBytes).toCharArray();
        for (int i=0; i<=CharDecrypt.length-1; i++){
            SenhaDescriptografada = SenhaDescriptografada+CharDecrypt[i];
        }

	return SenhaDescriptografada;
	}


	public void criaValorNoRegistro(String NomeValor,String Valor, String Criptografar){

		// Only the exact string "SIM" triggers encryption; any other value, NAO_CRIPTOGRAFAR
		// included, stores Valor as given.
		if(Criptografar.equals(CRIPTOGRAFAR))
			Valor = criptografa(Valor);

                try {
                    CtrlRegistry2.writeStringValue(HKEY_CURRENT_USER, "SOFTWARE\\Empresa Exemplo\\ExpImp", NomeValor, Valor);
                } catch (IllegalArgumentException ex) {
                    Logger.getLogger(CtrlProxy.class.getName()).log(Level.SEVERE, null, ex);
                } catch (IllegalAccessException ex) {
                    Logger.getLogger(CtrlProxy.class.getName()).log(Level.SEVERE, null, ex);
                } catch (InvocationTargetException ex) {
                    Logger.getLogger(CtrlProxy.class.getName()).log(Level.SEVERE, null, ex);
                }

	}
   public String LeValorDoRegistro(String asCampo){
   String lsRetorno = null;

   try {
       // On any of the caught exceptions the error is logged and null is returned.
       lsRetorno = CtrlRegistry2.readString(HKEY_CURRENT_USER, "SOFTWARE\\Empresa Exemplo\\ExpImp", asCampo);
   } catch (IllegalArgumentException ex) {
       Logger.getLogger(CtrlProxy.class.getName()).log(Level.SEVERE, null, ex);
   } catch (IllegalAccessException ex) {
       Logger.getLogger(CtrlProxy.class.getName()).log(Level.SEVERE, null, ex);
   } catch (InvocationTargetException ex) {
       Logger.getLogger(CtrlProxy.class.getName()).log(Level.SEVERE, null, ex);
   }

    return lsRetorno;
  }
}
