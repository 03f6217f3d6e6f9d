/*
 * Before each test the registry file is reset and a manual HTTP proxy with a user name is written
 * unencrypted. confereProxy builds CtrlInternet and checks that it set the proxy host and
 * installed an Authenticator that gives an empty password, whether no password is stored or one is
 * stored without encryption.
 */
package dominio.utilitarios;

import static org.junit.Assert.assertEquals;

import java.net.Authenticator;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import org.junit.Before;
import org.junit.Test;

/** Proxy manual com usuário gravado no registro (cópia de stubs/registro.txt) sem a senha cifrada pela janela. */
public class CtrlInternetTest {

	@Before
	public void gravaProxy() throws Exception {
		// Copying over the file before each test keeps the Pw value from senhaGravadaSemCifra out
		// of the other test.
		Files.copy(Paths.get(System.getProperty("projeto.dir"), "stubs", "registro.txt"),
				Paths.get(System.getProperty("registro.arquivo")), StandardCopyOption.REPLACE_EXISTING);
		CtrlProxy lProxy = new CtrlProxy();
		lProxy.criaValorNoRegistro("Tipo_proxy", "2", CtrlProxy.NAO_CRIPTOGRAFAR);
		lProxy.criaValorNoRegistro("HTTP", "proxy.local", CtrlProxy.NAO_CRIPTOGRAFAR);
		lProxy.criaValorNoRegistro("Porta", "3128", CtrlProxy.NAO_CRIPTOGRAFAR);
		lProxy.criaValorNoRegistro("Utiliza_usuario", "1", CtrlProxy.NAO_CRIPTOGRAFAR);
		lProxy.criaValorNoRegistro("Usr", "joao", CtrlProxy.NAO_CRIPTOGRAFAR);
	}

	static void confereProxy() {
		new CtrlInternet();
		assertEquals("proxy.local", System.getProperty("http.proxyHost"));
		// With no default Authenticator set, requestPasswordAuthentication returns null and
		// getPassword would throw.
		assertEquals("", new String(Authenticator.requestPasswordAuthentication(null, 3128, "http", "", "basic").getPassword()));
	}

	@Test
	public void semSenhaGravada() {
		confereProxy();
	}

	@Test
	public void senhaGravadaSemCifra() {
		new CtrlProxy().criaValorNoRegistro("Pw", "segredo", CtrlProxy.NAO_CRIPTOGRAFAR);
		confereProxy();
	}
}
