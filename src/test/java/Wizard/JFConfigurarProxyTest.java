/*
 * Drives the proxy settings window through its buttons and fields on the event thread, then checks
 * three results in turn: the settings file named by the registro.arquivo property, a newly opened
 * window, and the proxy properties and Authenticator in effect after CtrlInternet is built. The
 * wizard opened by JFWizardTelaInicialTest is shared by the whole class.
 */
package Wizard;

import static Wizard.JFWizardTelaInicialTest.botao;
import static Wizard.JFWizardTelaInicialTest.espera;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testes.Telas.todas;

import java.net.Authenticator;
import java.net.PasswordAuthentication;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import dominio.utilitarios.CtrlInternet;
import dominio.utilitarios.CtrlProxy;

/** "Conexão internet" do primeiro passo: grava o proxy no registro, mostra-o de novo e o CtrlInternet o usa. */
public class JFConfigurarProxyTest {

	/**
	 * Opens the shared wizard once for the class; fecha closes it after the last test.
	 */
	@BeforeClass
	public static void abreAssistente() throws Exception {
		JFWizardTelaInicialTest.abreAssistente();
	}

	@AfterClass
	public static void fecha() throws Exception {
		JFWizardTelaInicialTest.fecha();
	}

	static JFConfigurarProxy abreProxy() throws Exception {
		// The click runs inside invokeAndWait so Swing components are touched only on the event
		// thread.
		SwingUtilities.invokeAndWait(() -> botao(JFWizardTelaInicial.id, "Conexão internet").doClick());
		return espera(JFConfigurarProxy.class);
	}

	@Test
	public void gravaMostraDeNovoEConfiguraProxy() throws Exception {
		JFConfigurarProxy lProxy = abreProxy();
		SwingUtilities.invokeAndWait(() -> {
			botao(lProxy, "Configuração manual do proxy").doClick();
			botao(lProxy, "Utiliza usuário").doClick();
			// The loop relies on todas returning the text fields in the order host, port, user,
			// password, the same order the assertion further down reads them back.
			String[] lValores = { "proxy.local", "3128", "joao", "segredo" };
			for (int i = 0; i < 4; i++) {
				todas(lProxy, JTextComponent.class, new ArrayList<JTextComponent>()).get(i).setText(lValores[i]);
			}
			botao(lProxy, "OK").doClick();
		});

		String lsRegistro = new String(Files.readAllBytes(Paths.get(System.getProperty("registro.arquivo"))), "UTF-8");
		// The file must hold the proxy type value 2 and the password as CtrlProxy encrypts it, not
		// as typed.
		assertTrue(lsRegistro.contains("Tipo_proxy=2\n"));
		assertTrue(lsRegistro.contains("Pw=" + new CtrlProxy().criptografa("segredo") + "\n"));

		// A second window must show the saved values in its fields and both toggles selected.
		JFConfigurarProxy lNova = abreProxy();
		List<String> lTextos = new ArrayList<String>();
		for (JTextComponent lCampo : todas(lNova, JTextComponent.class, new ArrayList<JTextComponent>())) {
			lTextos.add(lCampo.getText());
		}
		assertEquals(List.of("proxy.local", "3128", "joao", "segredo"), lTextos);
		assertTrue(botao(lNova, "Configuração manual do proxy").isSelected());
		assertTrue(botao(lNova, "Utiliza usuário").isSelected());

		// Building CtrlInternet applies the saved settings to the http proxy properties.
		new CtrlInternet();
		assertEquals("proxy.local", System.getProperty("http.proxyHost"));
		assertEquals("3128", System.getProperty("http.proxyPort"));
		// Asks the default Authenticator for port 3128 and expects the saved user and the password
		// decrypted back to what was typed.
		PasswordAuthentication lSenha = Authenticator.requestPasswordAuthentication(null, 3128, "http", "", "basic");
		assertEquals("joao", lSenha.getUserName());
		assertEquals("segredo", new String(lSenha.getPassword()));
	}
}
